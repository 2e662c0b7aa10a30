/*
 * A month picker that reads a yyyyMMdd date and an optional pregnancy mode from its intent, then
 * pages through month fragments offset from the view model's base month. The today button returns
 * today's date with RESULT_OK. The navigation button, a missing date or the screen stopping each
 * return RESULT_CANCELED and finish. Selecting a page retitles the screen and asks that page's
 * fragment to load if it is empty. After the first layout pass, the pager is shrunk when the guide
 * would reach past the bottom of the root.
 */
package jp.co.symetec.teltaria.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import date.DateFormatter
import app.dorvilix.Gender
import app.overlay.roundDpToPx
import app.preferences.Prefs
import app.pregnancy2.PregnancyMode
import app.ui.binding.CalendarBinding
import calendar.CalendarUiModel
import jp.co.symetec.teltaria.BaseDrawerActivity

class CalendarActivity : BaseDrawerActivity(), ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        private const val STATE_YYYYMMDD = "KEY_YYYYMMDD"
        private const val STATE_PREGNANT_GOAL_EDIT_MODE = "KEY_PREGNANT_GOAL_EDIT_MODE"

        /**
         * The extras use the same STATE_ keys that onCreate reads back.
         */
        fun createIntent(context: Context, yyyymmdd: String, pregnancyMode: PregnancyMode?): Intent {
            return Intent(context, CalendarActivity::class.java).apply {
                putExtra(STATE_YYYYMMDD, yyyymmdd)
                putExtra(STATE_PREGNANT_GOAL_EDIT_MODE, pregnancyMode)
            }
        }
    }

    private var binding: CalendarBinding? = null
    /**
     * Throws if it is used before onCreate has assigned binding.
     */
    private val requireBinding get() = binding!!

    private val viewModel by viewModels<MonthOffsetViewModel> { MonthOffsetViewModel.MonthOffsetViewModelFactory() }

    private fun setTitleForIndex(index: Int) {
        // Page index maps to month offset index - 120, so page 120 is offset 0, page 0 is -120 and
        // page 121 is +1.
        setTitle(DateFormatter.formatLocalized("yyyy\u5e74M\u6708", viewModel.addMonths(index - 120)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CalendarBinding.inflate(layoutInflater)
        setContentView(requireBinding.root)

        val yyyymmdd = intent.getStringExtra(STATE_YYYYMMDD)
        val pregnancyMode = intent.getSerializableExtra(STATE_PREGNANT_GOAL_EDIT_MODE) as? PregnancyMode
        // A null or empty date cancels at once, and the return skips all further setup.
        if (yyyymmdd.isNullOrEmpty()) {
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
            return
        }

        requireBinding.todayButton.setOnClickListener {
            val intent = Intent()
            intent.putExtras(bundleOf("yyyymmdd" to DateFormatter.formatNow("yyyyMMdd")))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        setupToolbarWithNavigation(requireBinding.toolbar, null, 1)

        requireBinding.toolbar.setNavigationOnClickListener {
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
        }

        // The page index for the given date, used both for the first title and as the starting
        // page.
        val todayPosition = viewModel.monthsBetween(yyyymmdd)
        setTitleForIndex(todayPosition)
        requireBinding.pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // 122 pages cover month offsets -120 through +1.
            override fun getCount(): Int = 122

            override fun getItem(position: Int): Fragment {
                // Only the page equal to todayPosition is flagged.
                return CalendarFragment.newInstance(
                    position - 120,
                    position == todayPosition,
                )
            }
        }
        requireBinding.pager.currentItem = todayPosition

        requireBinding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Skips page callbacks that arrive once binding is null.
                if (binding == null) return
                // instantiateItem returns the fragment the adapter already holds for that
                // position, so loadIfEmpty acts on the page now shown.
                setTitleForIndex(position)
                (requireBinding.pager.adapter?.instantiateItem(requireBinding.pager, position) as? CalendarFragment)?.loadIfEmpty()
            }
        })

        val modelGender = Prefs.get("sex").let { Gender.fromValue(it) }
        val uiModel = CalendarUiModel(pregnancyMode, modelGender)
        // The lactation row shows only when lactating; the morning sickness rows show when
        // pregnant or lactating.
        requireBinding.wtroubleIcon.visibility = if (uiModel.isLactating) View.VISIBLE else View.GONE
        requireBinding.wtroubleText.visibility = if (uiModel.isLactating) View.VISIBLE else View.GONE
        requireBinding.morningSicknessIcon.visibility = if (uiModel.isPregnantOrLactating) View.VISIBLE else View.GONE
        requireBinding.morningSicknessText.visibility = if (!uiModel.isPregnantOrLactating) View.GONE else View.VISIBLE
        // Registered after the visibility changes, so the first layout measures the final set of
        // rows.
        requireBinding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        // Removed first so the resize runs only once.
        requireBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val rootHeight = requireBinding.root.height
        val guideHeight = requireBinding.guide.height
        // Example: with root 1000, guide y 800 and guide height 250, 1050 >= 1000 triggers the
        // resize. With toolbar 120 and 44dp = 132px, the pager gets 1000 - 120 - 132 - 250 = 498.
        if (requireBinding.guide.y + guideHeight >= rootHeight) {
            val sundayHeight = roundDpToPx(44)
            requireBinding.sunday.layoutParams.height = sundayHeight
            val pagerHeight = rootHeight - requireBinding.toolbar.height - sundayHeight - guideHeight
            requireBinding.pager.layoutParams.height = pagerHeight
        }
    }

    override fun onStop() {
        super.onStop()
        // Any stop cancels and closes the screen, so it does not stay in the back stack.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

}
