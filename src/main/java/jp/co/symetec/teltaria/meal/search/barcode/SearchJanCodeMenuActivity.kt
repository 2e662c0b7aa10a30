/*
 * Hosts one fragment container whose screen is chosen by a view model built from four intent
 * extras. Each next event swaps in the scan, result or menu search screen and adds it to the back
 * stack, unless a fragment with that tag is already there. Loading state and search-result API
 * errors go to shared observers. A refresh event closes the activity, a reload event steps back
 * one screen or closes, and every close returns RESULT_OK with the view model's activity name and
 * sequence.
 */
package jp.co.symetec.teltaria.meal.search.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import app.meal.barcode.BarcodeResultFragment
import barcodescan.ScanJanCodeFragment
import app.ui.binding.JancodeSearchMenuBinding
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import app.livedata.EventObserver
import menu.MenuSearchFragment

class SearchJanCodeMenuActivity : BaseDrawerActivity() {
    /**
     * The factory reads the extras when the view model is first used, so yyyymmdd and time must be
     * present, as createIntent puts them, or the !! throws; menuNum falls back to 0 and isPlan to
     * false.
     */
    private val viewModel: SearchJanCodeMenuViewModel by viewModels {
        SearchJanCodeMenuViewModel.SearchJanCodeMenuViewModelFactory(
            menuNum = intent.getIntExtra("menuNum", 0),
            yyyymmdd = intent.getStringExtra("yyyymmdd")!!,
            time = intent.getStringExtra("time")!!,
            isPlan = intent.getBooleanExtra("isPlan", false)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = JancodeSearchMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment manager is passed as a lambda, so it is looked up when needed rather than
        // captured here.
        observeFragmentVisibility(viewModel.loading) { supportFragmentManager }

        observeApiErrors(viewModel.searchResult)

        viewModel.next.observe(this, EventObserver(::showScreen))
        viewModel.refresh.observe(this, EventObserver { finish() })
        viewModel.reload.observe(this, EventObserver { navigateBack() })
    }
    
    private fun navigateBack() {
        // More than one entry means an earlier screen remains; for example scan then result gives
        // 2, so reload pops back to scan, while with a single entry the activity closes instead of
        // leaving an empty container.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    private fun showScreen(screen: SearchJanCodeMenuViewModel.NextTarget) {
        when (screen) {
            SearchJanCodeMenuViewModel.NextTarget.Scan -> {
                val tag = "fragment_tag_${ScanJanCodeFragment::class.java.canonicalName}"
                // A repeated Scan event, for instance, adds no second scanner when a fragment with
                // this tag is already in the manager.
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        replace(R.id.content, ScanJanCodeFragment(), tag)
                        // Using the tag as the back stack name makes each shown screen count
                        // toward backStackEntryCount in navigateBack.
                        addToBackStack(tag)
                    }
                }
            }

            SearchJanCodeMenuViewModel.NextTarget.Result -> {
                val tag = "fragment_tag_${BarcodeResultFragment::class.java.canonicalName}"
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        replace(R.id.content, BarcodeResultFragment(), tag)
                        addToBackStack(tag)
                    }
                }
            }

            SearchJanCodeMenuViewModel.NextTarget.Search -> {
                val tag = "fragment_tag_${MenuSearchFragment::class.java.canonicalName}"
                if (supportFragmentManager.findFragmentByTag(tag) == null) {
                    supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        replace(R.id.content, MenuSearchFragment(), tag)
                        addToBackStack(tag)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Every close, whether from refresh, reload or a back press on the last screen, passes through
     * here, so the result extras are always set before super.finish.
     */
    override fun finish() {
        val bundle = Bundle()
        viewModel.getActivityName()?.let { bundle.putString("activity", it) }
        // The sequence is converted with toInt and stored under the "reload" key.
        viewModel.getSequence()?.let { bundle.putInt("reload", it.toInt()) }
        val intent = Intent().apply {
            putExtras(bundle)
        }
        setResult(Activity.RESULT_OK, intent)

        super.finish()
    }

    companion object IntentHelper {
        /**
         * The extra keys must match the ones read by the view model factory; isPlanMenu is stored
         * under "isPlan".
         */
        fun createIntent(
            context: Context,
            menuNum: Int,
            yyyymmdd: String,
            time: String,
            isPlanMenu: Boolean,
        ): Intent {
            return Intent(context, SearchJanCodeMenuActivity::class.java).apply {
                putExtra("menuNum", menuNum)
                putExtra("yyyymmdd", yyyymmdd)
                putExtra("time", time)
                putExtra("isPlan", isPlanMenu)
            }
        }
    }
}
