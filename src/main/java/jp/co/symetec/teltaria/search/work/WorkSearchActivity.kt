/*
 * Runs the exercise-registration flow for the date passed in the launch intent. It starts with
 * HomeFragment, and each search-method event makes one of four view models load, or opens the
 * keyword screen directly; when that model publishes its list, the matching fragment is added once
 * by tag onto the back stack. Picked items go to searchViewModel.addWork. Done or no-result events
 * go through setResultAction, which stores an action name and closes the screen, and the
 * overridden finish builds the result bundle. The loading flag and error stream of all five view
 * models are observed for the activity's whole lifetime.
 */
package jp.co.symetec.teltaria.search.work

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.lifecycle.LiveData
import category.CategoryFragment
import category.CategoryListFragment
import category.CategoryViewModel
import app.ui.binding.ActivityContainerBinding
import app.date.DateStamp
import workout.ui.WorkExerciseSetViewModel
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import home.HomeFragment
import home.WorkSearchState
import home.WorkSearchView
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.search.work.exerciseset.ExerciseSetFragment
import jp.co.symetec.teltaria.search.work.myexercise.MyExerciseFragment
import keyword.KeywordFragment
import keyword.KeywordListFragment
import search.keyword.WorkKeywordViewModel
import app.livedata.EventObserver
import search.work.myexercise.WorkMyExerciseFragmentViewModel
import app.overlay.hideKeyboard
import ui.ExerciseListKind
import app.workout.WorkRecordItem

/**
 * 運動登録用画面
 */
internal class WorkSearchActivity : BaseDrawerActivity(), WorkSearchView {

    companion object {

        /**
         * Callers must supply this date string: the searchViewModel factory reads it back under
         * the same key and dereferences it with !!.
         */
        fun createIntent(activity: Activity, yyyymmdd: String) : Intent {
            return Intent(activity, WorkSearchActivity::class.java).apply {
                putExtra("KEY_YYYYMMDD", yyyymmdd)
            }
        }
    }


    private lateinit var binding: ActivityContainerBinding

    /**
     * Created lazily on first access, which is the empty-date check in onCreate. It wraps the date
     * extra in a DateStamp, and because it is an activity-scoped view model the same date survives
     * configuration changes.
     */
    private val searchViewModel by viewModels<WorkSearchViewModel> {
        WorkSearchViewModel.Factory(DateStamp(intent.getStringExtra("KEY_YYYYMMDD")!!))
    }
    private val categoryViewModel by viewModels<CategoryViewModel> {
        CategoryViewModel.Factory()
    }
    private val keywordViewModel by viewModels<WorkKeywordViewModel> {
        WorkKeywordViewModel.KeywordViewModelFactory()
    }
    private val myExerciseViewModel by viewModels<WorkMyExerciseFragmentViewModel> {
        WorkMyExerciseFragmentViewModel.MyExerciseViewModelFactory()
    }
    /**
     * Serves the ExerciseListKind.ExerciseEet branch: it refreshes the set list, publishes its
     * states and reports selections and completion.
     */
    private val exerciseEetViewModel by viewModels<WorkExerciseSetViewModel> {
        WorkExerciseSetViewModel.ViewModelFactory()
    }

    /**
     * Meets the WorkSearchView contract with the search model's record state; finish reads workNum
     * from this same LiveData.
     */
    override val observeState: LiveData<WorkSearchState>
        get() = searchViewModel.recordStateLive

    /**
     * Holds the action name put into the result. It keeps "fragmentNameHome" unless an event
     * passes through setResultAction, so a close by back navigation reports the default.
     */
    private var resultAction = "fragmentNameHome"

    /**
     * The value is stored before finish because finish reads resultAction while building the
     * result; swapping the two lines would report the previous action.
     */
    private fun setResultAction(value: String) {
        resultAction = value
        finish()
    }

    /**
     * 登録結果のデータを付与して画面を閉じる
     */
    override fun finish() {
        // Every close but the empty-date start goes through here, so the result carries the change
        // flag, action and date. workNum falls back to 0 while no record state has arrived.
        val intent = Intent().apply {
            putExtras(
                WorkCheckArgs.toBundle(
                    isReloaded = searchViewModel.dataChanged,
                    activity = resultAction,
                    dateStamp = searchViewModel.dateStamp,
                    workNum = searchViewModel.recordStateLive.value?.workNum ?: 0
                )
            )
        }
        // RESULT_OK is set for every close through this override, including plain back navigation,
        // so only the bundled flag and action differ between outcomes.
        setResult(RESULT_OK, intent)

        // setResult has to come before super.finish for the result to reach the launching
        // activity.
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the back stack has been popped or the close has begun, so the keyboard is
        // hidden whichever happened.
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated before the date check, so content is set even on the early-cancel
        // path.
        binding = ActivityContainerBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // An empty date cancels the screen. super.finish is called directly to skip the overriding
        // finish, which would replace RESULT_CANCELED with RESULT_OK and a bundle.
        if(searchViewModel.dateStamp.value.isEmpty()) {
            setResult(RESULT_CANCELED)
            super.finish()
            return
        }

        // This runs only on a fresh start. After recreation the fragment manager restores
        // HomeFragment and any stacked list fragments itself, so adding it again would create a
        // duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.container.id, HomeFragment())
            }
        }

        // There is one pair per view model: its loading LiveData goes to observeFragmentVisibility
        // and its error stream to observeApiErrors. The fragment manager is passed as a lambda
        // rather than a value.
        observeFragmentVisibility(searchViewModel.loadingChanges) { supportFragmentManager }
        observeApiErrors(searchViewModel.workSearchResultLive)

        observeFragmentVisibility(categoryViewModel.isLoading) { supportFragmentManager }
        observeApiErrors(categoryViewModel.errorEvents)

        observeFragmentVisibility(keywordViewModel.isLoading()) { supportFragmentManager }
        observeApiErrors(keywordViewModel.getErrorEvents())

        observeFragmentVisibility(myExerciseViewModel.loading) { supportFragmentManager }
        observeApiErrors(myExerciseViewModel.apiError)

        observeFragmentVisibility(exerciseEetViewModel.distinctLoading) { supportFragmentManager }
        observeApiErrors(exerciseEetViewModel.exerciseSetEventsView)

        searchViewModel.resetEventsLive.observe(this, EventObserver {
            setResultAction("activityNameWorkCheck")
        })

        searchViewModel.addWorkEventsLive.observe(this, EventObserver {
            setResultAction("fragmentNameHome")
        })

        // 運動の検索方法による処理
        searchViewModel.searchMethodEventsLive.observe(this, EventObserver { workSearchMethod ->
            when (workSearchMethod) {
                // Keyword opens KeywordFragment at once. The other kinds only start a load, and
                // their fragment is added later by the observer of that model's data.
                ExerciseListKind.Keyword -> {
                    val tag = "fragment_tag_" + KeywordFragment::class.java.canonicalName
                    if (supportFragmentManager.findFragmentByTag(tag) == null) {
                        // allowStateLoss avoids the exception a commit after onSaveInstanceState
                        // would raise, at the cost that the transaction may not be kept across
                        // recreation.
                        supportFragmentManager.commit(allowStateLoss = true) {
                            add(binding.container.id, KeywordFragment(), tag)
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            addToBackStack(null)
                        }
                    }
                }
                ExerciseListKind.Category -> {
                    categoryViewModel.loadCategories()
                }
                ExerciseListKind.MyExercise -> {
                    myExerciseViewModel.reload()
                }
                ExerciseListKind.ExerciseEet -> {
                    exerciseEetViewModel.refreshExerciseSet()
                }
                else -> {}
            }
        })

        /*
            キーワード検索
         */

        keywordViewModel.getNoResultEvents().observe(this, EventObserver {
            setResultAction("activityNameWorkCheck")
        })

        // Every emission runs this, but the tag lookup means only the first one adds
        // KeywordListFragment; later lists add nothing.
        keywordViewModel.getKeywords().observe(this) {
            val tag = "fragment_tag_" + KeywordListFragment::class.java.canonicalName
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(binding.container.id, KeywordListFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null)
                }
            }
        }
        // addWork also receives a callback that removes the chosen row at its stored
        // selectedPosition. When that callback runs is decided inside addWork; the category and
        // other paths pass no callback.
        keywordViewModel.getMenuSelectEvents().observe(this, EventObserver { keywordItem ->
            searchViewModel.addWork(WorkRecordItem.NormalRecordItem(keywordItem.menu.code)) {
                keywordViewModel.removeKeywordAt(keywordItem.selectedPosition)
            }
        })

        /*
            カテゴリ選択
         */

        categoryViewModel.noResultEvents.observe(this, EventObserver {
            setResultAction("activityNameWorkCheck")
        })

        // The first list of categories adds the top-level list once; the tag check ignores later
        // emissions.
        categoryViewModel.categories.observe(this) {
            // カテゴリメインリストへ遷移
            val tag = "fragment_tag_" + CategoryListFragment::class.java.canonicalName
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(binding.container.id, CategoryListFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null)
                }
            }
        }

        // Choosing a category opens the second-level CategoryFragment, again only if no fragment
        // with that tag is present.
        categoryViewModel.selectedCategory.observe(this, EventObserver {
            // カテゴリ二段目リストへ遷移
            val tag = "fragment_tag_" + CategoryFragment::class.java.canonicalName
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(binding.container.id, CategoryFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null)
                }
            }
        })

        // A menu picked from either category level is added by its code as a normal record.
        categoryViewModel.menuSelectEvents.observe(this, EventObserver { menu ->
            // 運動が選択された場合
            searchViewModel.addWork(WorkRecordItem.NormalRecordItem(menu.code))
        })

        /*
            マイ種目
         */

        myExerciseViewModel.finishEvent.observe(this, EventObserver {
            setResultAction("activityNameWorkCheck")
        })

        // The first ui model emission adds MyExerciseFragment; repeats after a reload find the tag
        // and add nothing.
        myExerciseViewModel.uiModel.observe(this) {
            val tag = "fragment_tag_" + MyExerciseFragment::class.java.canonicalName
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(binding.container.id, MyExerciseFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null)
                }
            }
        }

        // My-exercise picks use their own record type, MyExerciseRecordItem, unlike the
        // NormalRecordItem of the keyword and category paths.
        myExerciseViewModel.selectedCode.observe(this, EventObserver { code ->
            // 種目コードからメニュー情報を追加
            searchViewModel.addWork(WorkRecordItem.MyExerciseRecordItem(code))
        })

        /*
            マイセット
         */

        exerciseEetViewModel.doneEventsView.observe(this, EventObserver {
            setResultAction("activityNameWorkCheck")
        })

        // Set list states follow the same add-once-by-tag rule as the other list screens.
        exerciseEetViewModel.exerciseSetStates.observe(this) {
            val tag = "fragment_tag_" + ExerciseSetFragment::class.java.canonicalName
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                supportFragmentManager.commit(allowStateLoss = true) {
                    add(binding.container.id, ExerciseSetFragment(), tag)
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    addToBackStack(null)
                }
            }
        }

        // A code from the set list's messageEventsView is added as a MySetRecordItem, completing
        // the fourth selection path into addWork.
        exerciseEetViewModel.messageEventsView.observe(this, EventObserver { code ->
            searchViewModel.addWork(WorkRecordItem.MySetRecordItem(code))
        })
    }
}
