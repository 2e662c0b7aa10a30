/*
 * Shows the user's own menu entries of one MealKind, read from the fragment arguments, and draws
 * everything from MyMenuSearchViewModel's uiStateLive. onViewCreated binds the views, hands the
 * kind to the view model, observes state, wires the list adapter's callbacks into view model calls
 * or screen launches, then tracks the page view and refreshes. The host activity must implement
 * MyMenuCallback, which onAttach checks; it supplies the selected count, handles check-button
 * clicks and takes display-mode selections through openRegistration. Register, check and purchase
 * screens are started for a result, and onActivityResult can chain a follow-up screen and reloads
 * the list on RESULT_OK.
 */
package app.foodsearch.mymenu

import android.animation.Animator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing3.ScreenEntryPoint
import app.dailyrecord.ScreenMode
import app.dailyrecord2.InfoFragment
import app.di.AppContainer
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.extension.wrapWithAlertDialogStyle
import app.foodmenu.MenuListAdapter
import app.food.MealKind
import app.food.MenuSummary
import app.mealsearch.MealSearchTypeCode
import app.screen.ScreenCode
import app.ui.binding.ItemListBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.billing.setupBillingView
import jp.co.symetec.teltaria.billing.showBillingScreen
import jp.co.symetec.teltaria.meal.search.myitem.MyItemRegisterActivity
import jp.co.symetec.teltaria.meal.search.myrecipe.MyRecipeCheckActivity
import jp.co.symetec.teltaria.meal.search.myrecipe.MyRecipeRegisterActivity
import jp.co.symetec.teltaria.meal.search.myset.MySetCheckActivity
import jp.co.symetec.teltaria.meal.search.myset.MySetRegisterActivity

class MyMenuFragment : InfoFragment() {
    /**
     * Assigned in onAttach and force-unwrapped later, so the fragment cannot work without a host
     * that implements MyMenuCallback.
     */
    private var listener: MyMenuCallback? = null
    /**
     * Holds a value only between onViewCreated and onDestroyView; setItemCount and onResume test
     * it because they can run outside that window.
     */
    private var _binding: ItemListBinding? = null

    private val viewModel: MyMenuSearchViewModel by viewModels { MyMenuSearchViewModel.Factory() }

    /**
     * Extends View.OnClickListener so the host itself can be set as the check button's click
     * listener in onViewCreated.
     */
    interface MyMenuCallback : View.OnClickListener {
        fun getSelectedCount(): Int

        fun openRegistration(code: MealSearchTypeCode, menuSummary: MenuSummary)
    }

    /**
     * When the view model allows editing, opens the register screen for the current kind; any
     * other kind does nothing. Otherwise opens the purchase screen with entry point MySetCreate
     * for MySet and MyRecipeCreate for every other kind, MyItem included.
     */
    private fun launchRegistration() {
        if (viewModel.canEdit()) {
            when (viewModel.myMenuType) {
                MealKind.MyItem -> {
                    startActivityForResult(Intent(activity, MyItemRegisterActivity::class.java), ScreenCode.MY_MENU.requestCode)
                    // Set right after the launch so the new screen slides in from the bottom.
                    requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
                }
                MealKind.MySet -> {
                    startActivityForResult(Intent(activity, MySetRegisterActivity::class.java), ScreenCode.MY_MENU.requestCode)
                    requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
                }
                MealKind.MyRecipe -> {
                    startActivityForResult(Intent(activity, MyRecipeRegisterActivity::class.java), ScreenCode.MY_MENU.requestCode)
                    requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
                }
                else -> Unit
            }
        } else {
            // onActivityResult does not check the request code, so a RESULT_OK from the purchase
            // screen reloads the list too.
            startActivityForResult(
                BillingPurchaseActivity.createIntent(
                    requireActivity(),
                    if (viewModel.myMenuType == MealKind.MySet) ScreenEntryPoint.MySetCreate else ScreenEntryPoint.MyRecipeCreate,
                ),
                ScreenCode.MYWEBVIEW.requestCode,
            )
        }
    }

    /**
     * With false, the alert's parent is hidden; with true, only setupBillingView runs, and the
     * parent's visibility is not set here.
     */
    private fun updatePremiumAlert(show: Boolean) {
        if (!show) {
            binding.premiumExpiredAlert.parent.visibility = View.GONE
            return
        }

        binding.premiumExpiredAlert.let {
            it.setupBillingView(trackingName)
        }
    }

    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    private val binding: ItemListBinding
        get() = _binding!!

    /**
     * Only MySet maps to "my_set"; MyItem and MyRecipe both give "my_recipe".
     */
    private val trackingName: String
        get() = when (viewModel.myMenuType) {
            MealKind.MySet -> "my_set"
            else -> "my_recipe"
        }

    /**
     * In Edit mode, an item opens its register screen, while a set or recipe opens its check
     * screen, each with the entry's code as the "code" extra. In any other mode, the entry goes to
     * the host through openRegistration with the matching search type code.
     */
    private fun openItemEditor(mode: ScreenMode, menuSummary: MenuSummary) {
        when (viewModel.myMenuType) {
            MealKind.MyItem -> if (mode == ScreenMode.Edit) {
                val intent = Intent(requireActivity(), MyItemRegisterActivity::class.java)
                intent.putExtra("code", menuSummary.code)
                startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
            } else {
                listener!!.openRegistration(MealSearchTypeCode.MyItem, menuSummary)
            }
            MealKind.MySet -> if (mode == ScreenMode.Edit) {
                val intent = Intent(requireActivity(), MySetCheckActivity::class.java)
                intent.putExtra("code", menuSummary.code)
                startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
            } else {
                listener!!.openRegistration(MealSearchTypeCode.MySet, menuSummary)
            }
            MealKind.MyRecipe -> if (mode == ScreenMode.Edit) {
                val intent = Intent(requireActivity(), MyRecipeCheckActivity::class.java)
                intent.putExtra("code", menuSummary.code)
                startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
            } else {
                listener!!.openRegistration(MealSearchTypeCode.MyRecipe, menuSummary)
            }
            else -> Unit
        }
    }

    /**
     * The view parameter is unused; it is there so the method fits the click-listener reference.
     */
    private fun onEditClick(view: View) {
        viewModel.changeListMode(ScreenMode.Edit)
    }

    private fun onCompleteClick(view: View) {
        viewModel.changeListMode(ScreenMode.Display)
    }

    private fun onRegisterButtonClick(view: View) {
        launchRegistration()
    }

    /**
     * Each label is added with its index as the item order, so a tap on the second of three labels
     * reaches onSortMenuItemClick with order 1. The popup uses the dialog-styled context and is
     * anchored to the sort button.
     */
    private fun showSortMenu(view: View) {
        val context = requireContext().wrapWithAlertDialogStyle()
        val menu = PopupMenu(context, binding.sortButton)
        viewModel.getSortLabels(requireContext()).forEachIndexed { i, s ->
            menu.menu.add(Menu.NONE, Menu.NONE, i, s)
        }
        menu.setOnMenuItemClickListener(this::onSortMenuItemClick)
        menu.show()
    }

    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        // Returning true marks the click as handled.
        viewModel.selectSortOrder(item.order)
        return true
    }

    /**
     * A result whose "activity" extra names a follow-up screen starts that screen and forwards the
     * serialized "myset" or "myrecipe" payload. One string can match at most one of the four
     * checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null && "ACTIVITY_NAME_MY_SET_CHECK" == data.getStringExtra("activity")) {
            val intent = Intent(activity, MySetCheckActivity::class.java)
            intent.putExtra("myset", data.getSerializableExtra("myset"))
            startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
        }
        if (data != null && "ACTIVITY_NAME_MY_SET_REGISTER" == data.getStringExtra("activity")) {
            val intent = Intent(activity, MySetRegisterActivity::class.java)
            intent.putExtra("myset", data.getSerializableExtra("myset"))
            startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
        }
        if (data != null && "ACTIVITY_NAME_MY_RECIPE_CHECK" == data.getStringExtra("activity")) {
            val intent = Intent(activity, MyRecipeCheckActivity::class.java)
            intent.putExtra("myrecipe", data.getSerializableExtra("myrecipe"))
            startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
        }
        if (data != null && "ACTIVITY_NAME_MY_RECIPE_REGISTER" == data.getStringExtra("activity")) {
            val intent = Intent(activity, MyRecipeRegisterActivity::class.java)
            intent.putExtra("myrecipe", data.getSerializableExtra("myrecipe"))
            startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
        }
        // Runs whether or not a follow-up screen was started above.
        if (resultCode == Activity.RESULT_OK) {
            viewModel.reloadMyMenu()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that doesn't implement the callback fails at attach time with a clearer message
        // instead of failing later on a null listener.
        listener = try {
            context as MyMenuCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implements SearchMyMenuCallback.")
        }
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // Uses the drawer activity's slide animator and falls back to the default when it returns
        // null; a host that is not a BaseDrawerActivity throws here.
        return (activity as BaseDrawerActivity?)!!.createSlideAnimator(view, transit, enter) ?: super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container; the binding is created from this view in onViewCreated.
        return inflater.inflate(R.layout.fragment_mymenu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }

    /**
     * Refreshes the premium alert from the latest state when the screen comes back, for example
     * after the purchase screen. Nothing happens if no state has been posted yet.
     */
    override fun onResume() {
        super.onResume()
        if (_binding == null) {
            return
        }
        viewModel.uiStateLive.value?.let { uiState ->
            updatePremiumAlert(uiState.showRegistrationSwitch)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound first because every observer and listener below reads the binding.
        _binding = ItemListBinding.bind(view)

        observeFragmentVisibility(viewModel.loadingLive) { childFragmentManager }
        observeApiErrors(viewModel.results)

        // The cast throws if KEY_TYPE is missing, so the fragment must be built through
        // newInstance.
        val type = requireArguments().getSerializable("KEY_TYPE") as MealKind
        // Called before showBillingScreen because trackingName reads viewModel.myMenuType.
        viewModel.setMyMenuType(type, requireArguments().getBoolean("KEY_FROM_MY_SET"))

        showBillingScreen(trackingName)

        // LiveData delivers to this observer only once the view lifecycle is started, so the
        // adapter assigned further down exists before the first update casts it.
        viewModel.uiStateLive.observe(viewLifecycleOwner) { uiModel ->
            binding.toolbar.setBackgroundResource(uiModel.titleColor)
            (activity as BaseDrawerActivity?)!!.setupToolbarWithNavigation(binding.toolbar, getString(uiModel.titleRes), 1)
            binding.counter.menuCount.setTextColor(ContextCompat.getColor(requireActivity(), uiModel.textColor))
            binding.counter.menuCountFooter.setTextColor(ContextCompat.getColor(requireActivity(), uiModel.textColor))
            binding.checkButton.setBackgroundResource(uiModel.buttonDrawable)
            binding.checkButton.setText(uiModel.checkRegistrationRes)
            // The edit and complete buttons follow the view model's mode flags, so the shown
            // button follows the current list mode.
            binding.editButton.visibility = if (uiModel.showDisplayMode) View.VISIBLE else View.GONE
            binding.completeButton.visibility = if (uiModel.showEditMode) View.VISIBLE else View.GONE
            binding.guide.visibility = if (uiModel.noMenuRegistrable) View.VISIBLE else View.GONE
            binding.guideAlert.visibility = if (uiModel.trialLocked) View.VISIBLE else View.GONE
            binding.guideAlert.text = uiModel.trialMessage
            binding.guideTop.setText(uiModel.topTitleRes)
            binding.guideImage.setImageResource(uiModel.topDrawable)
            binding.registrationButton.text = uiModel.getRegistrationTitle(requireContext())
            binding.list.visibility = if (uiModel.hasSummaries) View.VISIBLE else View.GONE
            binding.noData.visibility = if (uiModel.emptySetMenu) View.VISIBLE else View.GONE
            binding.sortButton.visibility = if (uiModel.showLoaded) View.VISIBLE else View.GONE
            (binding.list.adapter as MenuListAdapter).submitList(uiModel.listItems)
            updatePremiumAlert(uiModel.showRegistrationSwitch)
        }
        // Seeds the counter and the check button's enabled state from the host's current
        // selection.
        setItemCount(listener!!.getSelectedCount())

        // The host handles check-button clicks directly, without a safe-click wrapper.
        binding.checkButton.setOnClickListener(listener)
        binding.editButton.setOnSafeClickListener(this::onEditClick)
        binding.completeButton.setOnSafeClickListener(this::onCompleteClick)
        binding.registrationButton.setOnSafeClickListener(this::onRegisterButtonClick)
        binding.sortButton.setOnSafeClickListener(this::showSortMenu)

        binding.list.run {
            // Keyword search, delete and sort go to the view model; add reuses launchRegistration;
            // tapping an entry goes to openItemEditor. When the registration count limit is
            // exceeded, a handled exception naming the current kind is recorded, then a dialog
            // with an OK button is shown.
            adapter = MenuListAdapter(
                requireContext(),
                onSearch = { viewModel.filterByKeyword(it) },
                onClickAdd = { launchRegistration() },
                onClickDelete = { viewModel.deleteMyMenu(it.code) },
                onClickMyMenu = { mode, menu -> openItemEditor(mode, menu) },
                onMenuCountExceeded = {
                    AppContainer.getInstance().newRelicRecordException.get()
                        .recordHandledException(Exception("食事登録の登録回数制限を超過しました。 画面: ${viewModel.myMenuType}"))
                    AlertDialog.Builder(activity)
                        .setMessage(R.string.dialog_registration_count_limit_exceeded_error_message)
                        .setPositiveButton(R.string.dialogOK, null)
                        .create()
                        .show()
                },
            )
            // Tells the RecyclerView that content changes don't alter its own size.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
        }

        // Called last, after the observers and the adapter are ready for the data the refresh
        // produces.
        viewModel.trackPageView()
        viewModel.refreshMyMenu()
    }

    /**
     * Public so the host can push selection changes, and a call with no view is ignored. A count
     * of 3 shows "3" and enables the check button, while 0 shows "0" and disables it.
     */
    fun setItemCount(count: Int) {
        if (_binding == null) {
            return
        }
        binding.counter.menuCount.text = (count.toString())
        binding.checkButton.isEnabled = count > 0
    }

    companion object {
        /**
         * The only shown way to set KEY_TYPE and KEY_FROM_MY_SET, which onViewCreated requires.
         */
        fun newInstance(type: MealKind, fromMySet: Boolean): MyMenuFragment {
            val fragment = MyMenuFragment()
            fragment.arguments = bundleOf(
                "KEY_TYPE" to type,
                "KEY_FROM_MY_SET" to fromMySet,
            )
            return fragment
        }
    }
}
