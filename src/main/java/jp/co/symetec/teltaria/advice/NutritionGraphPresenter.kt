/*
 * Rebuilds the nutrition graph card from whatever loadItems returns, discarding all rows on each
 * render. setup makes tab changes and switch flips call render again, and refresh stores the
 * detail flag and nutrient keys that those later renders reuse. The views and the activity are
 * held weakly, so each method does nothing once either is gone.
 */
package jp.co.symetec.teltaria.advice

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.advice.BarGraphBinder
import app.nutrition.graph.NutritionGraphProperty
import app.ui.binding.NutritionGraphBinding
import com.google.android.material.tabs.TabLayout
import domain.StockLevel
import planner.state.PlanState
import java.lang.ref.WeakReference

/**
 * Fills the nutrition graph card: one row per nutrient (name, bars, intake amount) in rlGraph.
 * Tab 0 shows the whole day, tab 1 the meals recorded so far. The numeric switch shows the
 * amounts, locked behind the upsell when graphSpec says so. A tap on a row reports the nutrient.
 */
class NutritionGraphPresenter(
    private val activity: WeakReference<out Activity?>,
    val bindingRef: WeakReference<NutritionGraphBinding>,
    private val loadItems: (Boolean) -> List<NutritionGraphProperty>?,
    planState: PlanState,
    private val onLockClick: View.OnClickListener?,
    private val nutrientClickListener: NutrientClickListener? = null,
) {
    /**
     * Gets the tapped row's nutrient key, whether that row is at the Shortage level, and whether
     * tab 1 was selected when the rows were drawn.
     */
    fun interface NutrientClickListener {
        fun onNutrientClick(tab: String, isShort: Boolean, isCurrentDay: Boolean)
    }

    val graphSpec: PlanState = planState

    private var nutrients: List<String> = emptyList()
    private var isDetailed = false

    /**
     * False when the binding is gone or no tab is selected.
     */
    private val isCurrentDay: Boolean
        get() = bindingRef.get()?.graphTabs?.selectedTabPosition == 1

    fun setup() {
        val binding = bindingRef.get() ?: return
        // A menu's nutrition (an enabled spec) opens with the amounts shown.
        binding.nutritionSwitch.isChecked = graphSpec.enabled
        binding.graphTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = render()
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // Set after isChecked above, so that initial value does not trigger a render.
        binding.nutritionSwitch.setOnCheckedChangeListener { _, _ -> render() }
        binding.numericLockIcon.setOnClickListener { onLockClick?.onClick(it) }
    }

    fun setTabTitle(title: String) {
        val tabs = bindingRef.get()?.graphTabs ?: return
        // With zero or one tab both are rebuilt, tab 0 titled from advice_day (blank without the
        // activity); with two or more only tab 1 is retitled.
        if (tabs.tabCount < 2) {
            tabs.removeAllTabs()
            tabs.addTab(tabs.newTab().setText(activity.get()?.getString(jp.co.symetec.teltaria.R.string.advice_day) ?: ""))
            tabs.addTab(tabs.newTab())
        }
        tabs.getTabAt(1)?.text = title
    }

    fun setTabBarVisible(visible: Boolean) {
        val binding = bindingRef.get() ?: return
        binding.graphTabs.visibility = if (visible) View.VISIBLE else View.GONE
        binding.pagerSeparatorView.visibility = if (visible) View.VISIBLE else View.GONE
        // If another tab was selected, this fires onTabSelected and so re-renders.
        if (!visible) binding.graphTabs.getTabAt(0)?.select()
    }

    /**
     * Keeps the course's nutrient keys and draws the rows; an empty key list draws every item.
     */
    fun refresh(isDetailed: Boolean, nutrients: List<String>) {
        this.isDetailed = isDetailed
        this.nutrients = nutrients
        render()
    }

    private fun render() {
        val binding = bindingRef.get() ?: return
        val context = activity.get() ?: return
        // Locking disables the switch but keeps it checked, so the amounts return once the lock
        // lifts.
        val locked = graphSpec.shouldShowUpsell()
        binding.numericLockIcon.visibility = if (locked) View.VISIBLE else View.GONE
        binding.nutritionSwitch.isEnabled = !locked
        val showAmounts = binding.nutritionSwitch.isChecked && !locked
        // Read once, so each row's tap reports the tab as it was when drawn.
        val currentDay = isCurrentDay

        // The loader gets true for tab 1 or a detailed refresh; a null result draws no rows. With
        // nutrients ["salt"], only the energy and salt rows remain.
        val items = loadItems(currentDay || isDetailed).orEmpty()
            .filter { nutrients.isEmpty() || it.key in nutrients || it.key == "energy" }
        binding.graphLayout.removeAllViews()
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        binding.graphLayout.addView(rows, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        for (item in items) {
            val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            // Zero widths with weights 1, 2 and 1 give the name a quarter, the bars half and the
            // amount a quarter of the row.
            row.addView(TextView(context).apply { text = AdviceViewBuilder.getNutrientName(item.key) },
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val bars = FrameLayout(context)
            row.addView(bars, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f))
            row.addView(TextView(context).apply {
                text = if (showAmounts) item.intakeTotal + item.unitName else ""
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            // Without a listener the safe call makes the tap a no-op.
            row.setOnClickListener {
                nutrientClickListener?.onNutrientClick(item.key, item.inadequate == StockLevel.Shortage, currentDay)
            }
            rows.addView(row)
            BarGraphBinder(item, bars).refresh()
        }
    }
}
