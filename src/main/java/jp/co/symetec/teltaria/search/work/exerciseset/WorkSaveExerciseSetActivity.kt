/*
 * Runs the screen for building and saving an exercise set, showing one fragment at a time in a
 * single container. The base fragment is the detail fragment when the work view model has a work
 * id and the list fragment otherwise. Keyword and category searches push their fragments onto the
 * back stack above it, and picking a menu from either search adds that exercise to the work view
 * model. Done, success and no-result events clear the whole stack and swap in a new base fragment.
 * The caller gets RESULT_OK on finish only once the view model is dirty.
 */
package jp.co.symetec.teltaria.search.work.exerciseset

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import app.ui.binding.ActivityContainerBinding
import exercisefragment.WorkExerciseSetDetailFragment
import exercisefragment.WorkExerciseSetListFragment
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import app.overlay.hideKeyboard
import keyword.KeywordListFragment
import keyword.KeywordFragment
import search.keyword.WorkKeywordViewModel
import app.livedata.EventObserver
import category.CategoryFragment
import category.CategoryListFragment
import category.CategoryViewModel
import ui.ExerciseListKind
import app.teltaria.util.ShareUtil
import summary.WorkSummary
import worksave.WorkSaveExerciseSetView

class WorkSaveExerciseSetActivity :
    BaseDrawerActivity(),
    WorkSaveExerciseSetView {

    private lateinit var binding: ActivityContainerBinding

    companion object {
        /**
         * The code may be null; it is stored under "KEY_CODE", the key the work view model factory
         * reads back in this activity.
         */
        fun createIntent(activity: Activity, code: String?) =
            Intent(activity, WorkSaveExerciseSetActivity::class.java).putExtra("KEY_CODE", code)
    }

    /**
     * Built lazily from the launching intent, so the first access must come after the intent is
     * set, which holds from onCreate onward.
     */
    private val workViewModel by viewModels<WorkSaveExerciseSetViewModel> {
        WorkSaveExerciseSetViewModel.Factory(intent.getStringExtra("KEY_CODE"))
    }
    private val categoryViewModel by viewModels<CategoryViewModel> { CategoryViewModel.Factory() }
    private val keywordViewModel by viewModels<WorkKeywordViewModel> { WorkKeywordViewModel.KeywordViewModelFactory() }

    /**
     * Exposes the work summary to the WorkSaveExerciseSetView contract by reading the view model's
     * live data on every access.
     */
    override val uiState: LiveData<WorkSummary>
        get() = workViewModel.summaryLive

    /**
     * Every exit goes through here, including the back-press dialog, so the result is decided in
     * one place: a caller sees RESULT_OK only if something changed; otherwise the activity's
     * default result stays.
     */
    override fun finish() {
        if (workViewModel.isDirty) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    /**
     * Back first pops one stacked search screen. Only when the stack is empty does it ask for
     * confirmation; OK finishes and Cancel just closes the dialog.
     */
    override fun onBackPressed() {
        hideKeyboard()
        if (supportFragmentManager.popBackStackImmediate()) {
            return
        }
        AlertDialog.Builder(this).setTitle(R.string.dialogCheckTitle)
            .setMessage(R.string.dialogMyMenuEdit)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        binding = ActivityContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ShareUtil.setStatusBarColorById(this, R.color.textOrangeDark)
        // After recreation the fragment manager restores the existing fragment, so adding a base
        // fragment again would stack a duplicate.
        if (saveInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(
                    binding.container.id,
                    if (workViewModel.hasWorkId()) {
                        WorkExerciseSetDetailFragment()
                    } else {
                        WorkExerciseSetListFragment()
                    }
                ).commit()
            }
        }

        // Loading state and error events are wired for all three view models, because the search
        // fragments drive the category and keyword view models while the base fragments drive the
        // work view model.
        observeFragmentVisibility(workViewModel.loading) { supportFragmentManager }
        observeApiErrors(workViewModel.errorEventsLive)
        observeFragmentVisibility(categoryViewModel.isLoading) { supportFragmentManager }
        observeApiErrors(categoryViewModel.errorEvents)
        observeFragmentVisibility(keywordViewModel.isLoading()) { supportFragmentManager }
        observeApiErrors(keywordViewModel.getErrorEvents())

        workViewModel.searchMethodLive.observe(this, EventObserver {
            when (it) {
                // キーワード検索画面へ遷移
                ExerciseListKind.Keyword -> {
                    val tag = "fragment_tag_${KeywordFragment::class.java.canonicalName}"
                    // The tag lookup keeps a second KeywordFragment from being added if the
                    // event fires again while one is showing.
                    supportFragmentManager.findFragmentByTag(tag)
                        ?: supportFragmentManager.beginTransaction().run {
                            add(binding.container.id, KeywordFragment(), tag)
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            addToBackStack(null) // 画面の後退設定
                            commitAllowingStateLoss()
                        }
                }
                // カテゴリ検索開始
                ExerciseListKind.Category -> categoryViewModel.loadCategories()
                else -> Unit
            }
        })
        // The done and success events both reset navigation: done shows the detail screen, and
        // success returns to the list.
        workViewModel.doneEventLive.observe(this, EventObserver {
            // 詳細画面へ切り替え
            replaceWithDetailFragment()
        })
        workViewModel.successEventLive.observe(this, EventObserver {
            replaceWithListFragment()
        })

        keywordViewModel.getNoResultEvents().observe(this, EventObserver {
            replaceWithDetailFragment()
        })
        // This observer is not wrapped in EventObserver, so it fires again whenever it re-observes
        // held data; the tag lookup then finds the restored list fragment and adds nothing.
        keywordViewModel.getKeywords().observe(this) {
            // キーワード一覧画面を表示
            val tag = "fragment_tag_${KeywordListFragment::class.java.canonicalName}"
            supportFragmentManager.findFragmentByTag(tag)
                ?: supportFragmentManager.beginTransaction().run {
                    add(binding.container.id, KeywordListFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null) // 画面の後退設定
                    commitAllowingStateLoss()
                }
        }
        keywordViewModel.getMenuSelectEvents().observe(this, EventObserver {
            // 対象の運動を追加
            workViewModel.addExercise(
                it.menu.code,
                it.menu.name,
                it.menu.calorie,
                it.menu.unitType
            )
            // After its exercise is added, the chosen keyword is removed by its selected position,
            // so the same entry cannot be added twice from this list.
            keywordViewModel.removeKeywordAt(it.selectedPosition)
        })

        categoryViewModel.noResultEvents.observe(this, EventObserver {
            replaceWithDetailFragment()
        })
        // Like the keyword list, this plain observer can re-deliver, and the tag check keeps a
        // single CategoryListFragment.
        categoryViewModel.categories.observe(this) {
            // 検索結果画面を表示
            val tag = "fragment_tag_${CategoryListFragment::class.java.canonicalName}"
            supportFragmentManager.findFragmentByTag(tag)
                ?: supportFragmentManager.beginTransaction().run {
                    add(binding.container.id, CategoryListFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null) // 画面の後退設定
                    commitAllowingStateLoss()
                }
        }
        categoryViewModel.selectedCategory.observe(this, EventObserver {
            // メニューが選択されたらメニュー詳細画面を開く
            val tag = "fragment_tag_${CategoryFragment::class.java.canonicalName}"
            supportFragmentManager.findFragmentByTag(tag)
                ?: supportFragmentManager.beginTransaction().run {
                    add(binding.container.id, CategoryFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null) // 画面の後退設定
                    commitAllowingStateLoss()
                }
        })
        // The category path adds the exercise but, unlike the keyword path, removes nothing from
        // its list.
        categoryViewModel.menuSelectEvents.observe(this, EventObserver {
            workViewModel.addExercise(
                it.code,
                it.name,
                it.calorie,
                it.unitType
            )
        })
    }

    /**
     * Clears every search screen before swapping the base. The replace is not added to the back
     * stack, so Back from the new list goes straight to the exit dialog.
     */
    private fun replaceWithListFragment() {
        // Passing null with INCLUSIVE clears every back-stack entry. The pop is queued and runs
        // before the replace committed below.
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        supportFragmentManager.beginTransaction().apply {
            replace(binding.container.id, WorkExerciseSetListFragment())
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            commit()
        }
    }

    /**
     * Works the same way as replaceWithListFragment, but with the detail fragment as the new base.
     * For example, with the keyword screen and its result list stacked, a no-result event pops
     * both entries and shows the detail fragment with an empty back stack.
     */
    private fun replaceWithDetailFragment() {
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        supportFragmentManager.beginTransaction().run {
            replace(binding.container.id, WorkExerciseSetDetailFragment())
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            commit()
        }
    }
}
