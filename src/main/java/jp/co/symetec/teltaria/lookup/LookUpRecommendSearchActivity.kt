/*
 * Shows the recommended lookup results for one date and one selected LookUpItem as a list with a
 * header row followed by menu item rows, and opens a detail screen when a row is tapped. The date,
 * the item, pageIndex and isEditing live in the view model. They are filled from the launching
 * intent on first creation and from saved state after recreation. onCreate attaches the loading,
 * suggestions and refreshFlow observers before it starts the first search. finish() returns
 * pageIndex and isEditing to the caller.
 */
package jp.co.symetec.teltaria.lookup

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.extension.observeApiErrors
import app.di.AppContainer
import app.foodmenu.ListItemViewHolder
import app.foodmenu.LookUpRecommendHeaderViewHolder
import app.foodmenu.MenuItemViewHolder
import app.menu2.MenuListItemData
import app.overlay.TutorialPopups
import app.premium.FeatureGate
import app.ui.binding.FoodSearchChildBinding
import app.ui.binding.LookUpRecommendHeaderBinding
import app.ui.binding.LookupSearchResultBinding
import app.ui.binding.RecommendSearchBinding
import analytics.AnalyticsEvent.PvLookUpRecommendSearchEvent
import analytics.AnalyticsEvent.ShowTutorialEvent
import analytics.AnalyticsEvent.TrackedEvent
import category.LookUpItem
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.launch
import lookup.ui.LookUpRecommendSearchUiModel

class LookUpRecommendSearchActivity : BaseDrawerActivity() {
    companion object {
        /**
         * onCreate reads these two keys back with getSerializableExtra and a cast to LookUpItem,
         * so the selected extra must arrive as a Serializable LookUpItem.
         */
        fun createIntent(activity: Activity, yyyymmdd: String, selected: LookUpItem): Intent =
            Intent(activity, LookUpRecommendSearchActivity::class.java).apply {
                putExtra("KEY_YYYYMMDD", yyyymmdd)
                putExtra("KEY_SELECTED", selected)
            }
    }

    private var _binding: RecommendSearchBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    private val binding get() = _binding!!

    private val viewModel: LookUpRecommendSearchViewModel by viewModels {
        LookUpRecommendSearchViewModel.LookUpRecommendSearchViewModelFactory()
    }

    /**
     * Registered as a field initializer because result launchers have to be registered before the
     * activity reaches the started state.
     */
    private val detailLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onDetailResult(result) }

    /**
     * Changes state only when the detail screen returns RESULT_OK with RESULT_ID_SHOULD_RELOAD set
     * to true. In that case pageIndex becomes 1, which is later sent back to this screen's caller
     * under "reload". Cancelled results, missing data or a false flag leave the view model
     * unchanged.
     */
    private fun onDetailResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) return

        val data = result.data
        if (data == null) return

        if (data.getBooleanExtra("RESULT_ID_SHOULD_RELOAD", false)) {
            viewModel.pageIndex = 1
        }
    }

    private fun openDetail(item: MenuListItemData) {
        viewModel.trackItemClick(item)

        val intent = LookUpDetailActivity.createIntent(
            activity = this,
            // 検索時と同じ日付を渡す
            yyyymmdd = viewModel.query,
            id = item.code,
            type = item.type,
            tag = viewModel.selected.category.name,
        )

        // Set before launching so the flag survives in saved state and in the finish result even
        // if this activity is recreated while the detail screen is open.
        viewModel.isEditing = true
        detailLauncher.launch(intent)
    }

    /**
     * Rows count as the same item when their code matches, and their contents are compared with
     * equals, so a changed field rebinds the row without treating it as a new item.
     */
    private object ResultItemDiffCallback : DiffUtil.ItemCallback<MenuListItemData>() {
        override fun areItemsTheSame(oldItem: MenuListItemData, newItem: MenuListItemData): Boolean = oldItem.code == newItem.code

        override fun areContentsTheSame(oldItem: MenuListItemData, newItem: MenuListItemData): Boolean = oldItem == newItem
    }

    inner class ResultItemAdapter :
        ListAdapter<MenuListItemData, ListItemViewHolder<*>>(ResultItemDiffCallback) {

        private val featureGate = FeatureGate()

        /**
         * Each position is its own view type, so position 0 always gets the header holder whatever
         * element sits there, and every other position gets a menu item holder.
         */
        override fun getItemViewType(position: Int): Int = position

        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
        ): ListItemViewHolder<ViewBinding> {
            val viewHolder = if (viewType == 0) {
                LookUpRecommendHeaderBinding
                    .inflate(this@LookUpRecommendSearchActivity.layoutInflater, viewGroup, false)
                    .let { LookUpRecommendHeaderViewHolder(it, viewModel.selected) }
            } else {
                FoodSearchChildBinding
                    .inflate(this@LookUpRecommendSearchActivity.layoutInflater, viewGroup, false)
                    .let {
                        // Tapping a menu row logs the click and opens the detail screen through
                        // openDetail.
                        MenuItemViewHolder(it, onClick = { _, item ->
                            openDetail(item)
                        }, featureGate)
                    }
            }

            return viewHolder as ListItemViewHolder<ViewBinding>
        }

        override fun onBindViewHolder(
            viewHolder: ListItemViewHolder<*>,
            position: Int
        ) {
            viewHolder.bindItem(getItem(position), false, arrayListOf())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = RecommendSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeApiErrors(viewModel.searchResultStateLive)

        // Toolbar
        setupToolbarWithMode(
            toolbar = binding.toolbar,
            title = getString(R.string.lookUpTitle),
            mode = NavigationMode.Back,
        )

        // On a fresh start a missing date falls back to an empty string. After recreation the
        // values come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            viewModel.query = intent.getStringExtra("KEY_YYYYMMDD") ?: ""
            viewModel.selected = intent.getSerializableExtra("KEY_SELECTED") as LookUpItem
        } else {
            viewModel.query = savedInstanceState.getString("KEY_YYYYMMDD") ?: ""
            // getInt yields 0 and getBoolean yields false when the key is absent.
            viewModel.pageIndex = savedInstanceState.getInt("reload")
            viewModel.isEditing = savedInstanceState.getBoolean("didShowDetail")
            // The cast throws if the saved bundle has no LookUpItem under this key.
            viewModel.selected = savedInstanceState.getSerializable("KEY_SELECTED") as LookUpItem
        }

        // eventLog
        AppContainer.getInstance().userEventLog.get().track(
            PvLookUpRecommendSearchEvent(
                tag = viewModel.selected.category.name,
            )
        )

        // Every loading change hides the not-found view, whether loading started or stopped.
        viewModel.loading.observe(this) { updating ->
            binding.result.progress.visibility = if (updating) View.VISIBLE else View.GONE
            binding.result.notFound.visibility = View.GONE
        }
        binding.result.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.result.recyclerView.adapter = ResultItemAdapter()

        // Each emission replaces the adapter's list and checks the tutorial condition again, so
        // the tutorial popup and its event can appear on any emission while shouldShowTutorial
        // returns true.
        viewModel.suggestionsLive.observe(this) { suggestions ->
            // チュートリアルのビュー用のモデル
            val tutorialUiModel =
                LookUpRecommendSearchUiModel(viewModel.selected)

            // suggestion list
            val adapter = binding.result.recyclerView.adapter as ResultItemAdapter
            adapter.submitList(suggestions)

            // チュートリアルがあればView生成
            val tutorialFlags = TutorialPopups.shouldShowTutorial()
            if (tutorialFlags) {
                AppContainer.getInstance().userEventLog.get().track(ShowTutorialEvent(type = "look_up_search_result"))

                // View初期化
                TutorialPopups.showWhenLaidOut(
                    activity = this,
                    lifecycleOwner = this,
                    touchMaskView = binding.touchMask,
                    anchorView = binding.toolbar,
                    tutorialView = LookupSearchResultBinding.inflate(LayoutInflater.from(this), null, false).root,
                    yOffset = tutorialUiModel.size,
                    gravity = 80,
                    popupWidth = -1,
                    popupHeight = -2,
                    tutorialViews = emptyList(),
                )
            }
        }

        // Collection is tied to the activity's lifecycle scope. Each emission shows a dialog that
        // cannot be dismissed by cancelling, and its only button closes the screen.
        lifecycleScope.launch {
            viewModel.refreshFlow.collect {
                AlertDialog
                    .Builder(this@LookUpRecommendSearchActivity)
                    .setTitle(R.string.dialogCheckTitle)
                    .setMessage(R.string.dialogLookupRecommendEmpty)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        finish()
                    }
                    .show()
            }
        }

        // 最初の一回目
        viewModel.search(this)
    }

    /**
     * Writes the same keys that the recreation branch of onCreate reads, so the date, selection,
     * pageIndex and isEditing survive process or configuration recreation.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putInt("reload", viewModel.pageIndex)
        savedInstanceState.putBoolean("didShowDetail", viewModel.isEditing)

        // 戻ってきたときに同じ日にち
        savedInstanceState.putString("KEY_YYYYMMDD", viewModel.query)
        savedInstanceState.putSerializable("KEY_SELECTED", viewModel.selected)
    }

    /**
     * Any call to finish, including the one from the empty-result dialog, logs the close event and
     * returns pageIndex and isEditing under "reload" and "didShowDetail".
     */
    override fun finish() {
        // eventLog
        AppContainer.getInstance().userEventLog.get().track(TrackedEvent(eventName = "tap_look_up_food_back_close"))
        // The result is set before super.finish so that it is delivered to the caller.
        setResult(
            RESULT_OK, Intent().apply {
                putExtra("reload", viewModel.pageIndex)
                putExtra("didShowDetail", viewModel.isEditing)
            })

        super.finish()
    }
}
