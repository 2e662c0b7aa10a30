/*
 * Shows the challenge menus loaded by ChallengeMenuViewModel as an expandable list. Each
 * ChallengeMenu becomes one group, and its menus become that group's children as MenuListItemData;
 * a message row stands in when a challenge has no menus. Group clicks keep at most one group open,
 * tracked in selectedGroup. Clicks on selectable children go to the host activity, which must
 * implement FoodSearchResultCallback. The activity sends the selection count back through
 * updateCount, which updates the counter and enables or disables the OK button.
 */
package app.foodsearch.ui

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.challenge3.ChallengeMenu
import app.dailyrecord2.InfoFragment
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.mealsearch.MealSearchTypeCode
import app.menu2.MenuListItemData
import app.menu2.fromHistoryItem
import app.search.FreeWordSearchCode
import app.ui.binding.ExpandableListBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

/**
 * チャレンジメニュー選択画面。
 */
class ChallengeMenuFragment : InfoFragment() {

    /**
     * The host activity must implement this, because callback casts the activity to it; it is also
     * the OK button's click listener.
     */
    interface FoodSearchResultCallback : View.OnClickListener {
        /** 選択されているアイテム数を取得 */
        fun getSelectedCount(): Int

        /**
         * 項目が選択された時に呼ばれる
         * @param type 検索種別
         * @param item 検索結果項目
         * @param request 自由文字入力時の詳細リクエスト
         */
        fun onItemSelected(
            type: MealSearchTypeCode,
            item: MenuListItemData,
            request: FreeWordSearchCode?
        )
    }

    companion object {
        fun create(): ChallengeMenuFragment {
            return ChallengeMenuFragment()
        }

        private fun onGroupClick(
            f: ChallengeMenuFragment,
            parent: ExpandableListView,
            v: View,
            groupPosition: Int,
            id: Long

        ): Boolean {
            // The open group is collapsed before the comparison, so a click on the open group just
            // closes it. For example, clicking group 2 while 2 is open leaves no group open and
            // sets selectedGroup to -1. Returning true tells the list not to run its own expand
            // toggle.
            f.binding.list.collapseGroup(f.selectedGroup)
            if (f.selectedGroup == groupPosition) {
                f.selectedGroup = -1
                return true
            }
            f.binding.list.expandGroup(groupPosition)
            // Scrolls the list to the group that was just opened.
            f.binding.list.setSelection(groupPosition)
            f.selectedGroup = groupPosition
            return true
        }

        private fun onChildClick(
            f: ChallengeMenuFragment,
            parent: ExpandableListView,
            v: View,
            groupPosition: Int,
            childPosition: Int,
            id: Long
        ): Boolean {
            // 選択可否のチェック
            val d = f.adapter.getChild(groupPosition, childPosition) as MenuListItemData
            // Special items are not selectable and are never passed to the callback.
            if (FoodSearchExpandableAdapter.isSpecialItem(d)) {
                return false
            }

            // 検索種別毎の処理
            f.selectFreeWord(d)
            return false
        }
    }

    private var _binding: ExpandableListBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; it throws while _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * This cast throws if the host activity does not implement FoodSearchResultCallback.
     */
    private val callback get() = activity as FoodSearchResultCallback

    private val viewModel by viewModels<ChallengeMenuViewModel> { ChallengeMenuViewModel.Factory() }

    private val adapter = FoodSearchExpandableAdapter()

    /** 選択中のグループ */
    private var selectedGroup = -1

    /**
     * Converts the menus of one challenge into child rows. An empty list yields a single message
     * row, so the group is never left without children.
     */
    private fun buildGroupItems(src: List<ChallengeMenu.Menu>): ArrayList<MenuListItemData> {
        val items = arrayListOf<MenuListItemData>()
        items += src.map { it.fromHistoryItem() }
        if (src.isEmpty()) {
            // メッセージを配置
            items += MenuListItemData.Factory().fromMessage(getString(R.string.noSearchResult))
        }
        return items
    }

    private fun selectFreeWord(d: MenuListItemData) {
        // Items with an empty code are ignored, and the adapter is not refreshed.
        if (d.code.isEmpty()) {
            return
        }
        callback.onItemSelected(MealSearchTypeCode.FreeWord, d, null)
        adapter.refresh()
    }

    private fun bindMenus(menus: List<ChallengeMenu>) {
        // Both lists are cleared, so each new menus value replaces the list instead of adding to
        // it. The children of group i are kept at index i of popularChildren.
        adapter.popularChildren.clear()
        adapter.groups.clear()
        menus.forEach {
            val children = buildGroupItems(it.menus)

            // 結果部品を組み立て
            adapter.popularChildren += children
            // itemCount leaves out special items, so it can be lower than the number of children
            // shown.
            adapter.groups += FoodSearchResultItemUiModel.create(
                searchWord = it.name, itemCount = children.countVisibleItems()
            )
        }

        // セットアップ
        binding.list.setGroupIndicator(
            ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        )
        binding.list.isClickable = true
        adapter.showHeader = false
        binding.list.setAdapter(adapter)
        binding.list.setOnGroupClickListener { parent, v, groupPosition, id ->
            onGroupClick(this, parent, v, groupPosition, id)
        }

        // 選択のハンドリング
        binding.list.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            onChildClick(this, parent, v, groupPosition, childPosition, id)
        }

        // 展開
        if (adapter.groups.size == 1) {
            // 1個だけの場合は展開しておく
            selectedGroup = 0
            // When there is exactly one group it opens at once and is recorded in selectedGroup,
            // so a later click on it collapses it.
            binding.list.expandGroup(selectedGroup)
        }
    }

    private fun List<MenuListItemData>.countVisibleItems(): Int {
        return filter {
            !FoodSearchExpandableAdapter.isSpecialItem(it)
        }.size
    }

    fun updateCount(count: Int) {
        // The activity may call this while no view exists; in that case it does nothing.
        if (_binding == null) {
            return
        }
        // 選択項目個数の更新
        binding.counterBinding.menuCount.text = "$count"

        // OKボタンの有効・無効
        binding.btnCheck.isEnabled = (count > 0)
    }

    /**
     * Uses the default animator when the activity's slide animator returns null.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val activity = activity as BaseDrawerActivity
        return activity.createSlideAnimator(view, transit, enter)
            ?: super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ExpandableListBinding.bind(
            inflater.inflate(
                R.layout.fragment_challenge_menu,
                container,
                false
            )
        )

        // キャプション部分およびツールバー
        (activity as? BaseDrawerActivity)?.setupToolbarWithNavigation(
            binding.toolbar, getString(R.string.challengeMenu), 1
        )

        // プログレスダイアログの表示
        viewLifecycleOwner.observeFragmentVisibility(viewModel.isLoading) { childFragmentManager }

        // 通信エラーの表示
        viewLifecycleOwner.observeApiErrors(viewModel.result)

        // メニューの読み込み
        viewModel.menus.observe(viewLifecycleOwner) {
            bindMenus(it)
        }
        // The load starts only after the observers are registered, and its results arrive through
        // menus, result and isLoading.
        viewModel.loadChallengeMenus()

        // 選択個数の更新
        updateCount(callback.getSelectedCount())

        // OKボタン
        binding.btnCheck.setOnClickListener(callback)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops updateCount from touching a destroyed view.
        _binding = null
    }
}
