/*
 * Lets the user build a recipe of materials by one of three routes picked on a radio group:
 * searching menus by one keyword, searching foods by up to ten keywords, or loading a web recipe
 * from a URL. Search results from the search view model open a result fragment on the back stack,
 * and picks reported back from it go to the recipe view model by code. The recipe view model loads
 * the details and republishes the recipe, which refreshes the selected count in the counter, the
 * open fragments and the confirm button. The current recipe is kept in instance state and handed
 * back under the "myrecipe" extra when the screen closes.
 */
package jp.co.symetec.teltaria.meal.search.myrecipe

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import meal.MenuListAdapter
import app.database.TeltariaDbHelper
import app.ui.binding.ActivityMyRecipeRegisterBinding
import app.extension.fragmentTag
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import meal.search.FoodSearchViewModel
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.MyWebViewActivity
import app.menu2.MenuListItemData
import app.livedata.EventObserver
import app.foodsearch.mymenu.MyMenuFragment
import app.search.FreeWordSearchCode
import app.search.TrackingMode
import app.foodsearch.ui.FoodSearchResultFragment
import app.serving.MyRecipe
import app.data.SessionTokenStore
import app.di.AppContainer
import app.dailyrecord2.WebUrls
import app.teltaria.util.NumericInputDialog
import app.teltaria.util.ShareUtil

/**
 * マイレシピ登録
 */
class MyRecipeRegisterActivity : BaseDrawerActivity(), View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, FoodSearchResultFragment.FoodSearchResultCallback, RadioGroup.OnCheckedChangeListener, WebRecipeResultDialogFragment.Callback,
        FoodSearchResultFragment.NavigationCallback {

    /**
     * Null until onCreate inflates the layout; binding throws while it is null, so callbacks that
     * can run outside the view's lifetime check _binding first.
     */
    private var _binding: ActivityMyRecipeRegisterBinding? = null
    private val binding: ActivityMyRecipeRegisterBinding get() = _binding!!
    /**
     * Holds the recipe being built and streams its loading, errors, messages and completion; the
     * search view model below only runs searches and publishes their results.
     */
    private val recipeViewModel by viewModels<MyRecipeRegisterViewModel> { MyRecipeRegisterViewModel.Factory() }
    private val searchViewModel by viewModels<FoodSearchViewModel> { FoodSearchViewModel.Factory() }

    private enum class RecipeType {
        Menu, Food, WebRecipe
    }

    /**
     * Read from the radio buttons on every access, never stored. If rbMenu is unchecked and rbFood
     * is checked it gives Food; if neither is checked it gives WebRecipe. It also gives Menu when
     * there is no binding.
     */
    private val recipeType
        get() = if (_binding != null && !binding.rbMenu.isChecked) {
            when {
                binding.rbFood.isChecked -> RecipeType.Food
                else -> RecipeType.WebRecipe
            }
        } else {
            RecipeType.Menu
        }

    /**
     * Visibility of the keyword panel serves as the search-mode flag that setSearchMode toggles.
     */
    private val isKeywordVisible get() = findViewById<View>(R.id.llKeyword).visibility == View.VISIBLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityMyRecipeRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Errors from both view models are shown through observeApiErrors, and their loading flags
        // toggle a fragment in the support fragment manager.
        observeApiErrors(recipeViewModel.recipeError)
        observeFragmentVisibility(recipeViewModel.detailLoading) { supportFragmentManager }
        observeApiErrors(searchViewModel.result)
        observeFragmentVisibility(searchViewModel.loading) { supportFragmentManager }

        setupToolbarWithNavigation(binding.tb, getString(R.string.myRecipeRegistration), 1)
        ShareUtil.setStatusBarColorById(this, R.color.textOrangeDark)

        // A recipe passed by the caller seeds the view model. isFood switches the radio to food,
        // but the change listener is only attached further down, so onCheckedChanged does not run
        // for this check.
        intent.extras?.run {
            if (containsKey("myrecipe")) {
                recipeViewModel.publishRecipe(getSerializable("myrecipe") as MyRecipe?)
                if (getBoolean("isFood")) {
                    binding.rg.check(R.id.rbFood)
                }
            }
        }
        // On restore, the recipe saved in onSaveInstanceState is published again after any recipe
        // from the intent, so the saved one is the last published.
        savedInstanceState?.apply {
            recipeViewModel.publishRecipe(getSerializable("myrecipe") as MyRecipe?)
        }

        // Runs after the radio state is settled, so the history shown matches the food or menu
        // selection.
        setupList()

        binding.rg.setOnCheckedChangeListener(this)

        // All ten fields share one focus listener, which shows the clear button of the focused
        // row. Only et10 submits a search from the keyboard's search action.
        with(binding) {
            et1.onFocusChangeListener = this@MyRecipeRegisterActivity
            et2.onFocusChangeListener = this@MyRecipeRegisterActivity
            et3.onFocusChangeListener = this@MyRecipeRegisterActivity
            et4.onFocusChangeListener = this@MyRecipeRegisterActivity
            et5.onFocusChangeListener = this@MyRecipeRegisterActivity
            et6.onFocusChangeListener = this@MyRecipeRegisterActivity
            et7.onFocusChangeListener = this@MyRecipeRegisterActivity
            et8.onFocusChangeListener = this@MyRecipeRegisterActivity
            et9.onFocusChangeListener = this@MyRecipeRegisterActivity
            et10.onFocusChangeListener = this@MyRecipeRegisterActivity
            btnCheck.setOnClickListener(this@MyRecipeRegisterActivity)
            btnRight.setOnClickListener(this@MyRecipeRegisterActivity)
            search.setOnClickListener(this@MyRecipeRegisterActivity)
            webRecipeHelp.setOnClickListener(this@MyRecipeRegisterActivity)
            webRecipeExplain2.setOnClickListener(this@MyRecipeRegisterActivity)
            btnCancel1.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel2.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel3.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel4.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel5.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel6.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel7.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel8.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel9.setOnClickListener(NumericInputDialog.getClearClickListener())
            btnCancel10.setOnClickListener(NumericInputDialog.getClearClickListener())
            et10.setOnEditorActionListener(this@MyRecipeRegisterActivity)
        }

        // Each new menu result pushes a menu-style result fragment onto the back stack.
        searchViewModel.menus.observe(this) {
            addFragment(FoodSearchResultFragment.newRecipeMenuInstance())
        }

        // Each new food result pushes a material-style result fragment onto the back stack.
        searchViewModel.foodList.observe(this) {
            addFragment(FoodSearchResultFragment.newRecipeMaterialInstance())
        }

        // A newly published recipe updates every place that shows the material count.
        recipeViewModel.recipe.observe(this, EventObserver<MyRecipe> {
            refreshSelectedCount()
        })

        // Once the recipe view model reports the recipe as added, the screen closes with it as the
        // result.
        recipeViewModel.added.observe(this, EventObserver<Unit> {
            returnResult()
        })

        // Shows the web recipe outcome as the number of materials found against the source's
        // count; dismissing that dialog comes back through onDismissed.
        recipeViewModel.servingCount.observe(this, EventObserver<MyRecipeRegisterViewModel.MaterialCount> { webRecipeStatus ->
            WebRecipeResultDialogFragment.newInstance(webRecipeStatus.materialCount, webRecipeStatus.originalMaterialCount).also { it.show(supportFragmentManager, it.fragmentTag()) }
        })

        // A blocking loading dialog stays up while a web recipe is being fetched.
        recipeViewModel.webLoading.observe(this) { loading ->
            if (loading) WebRecipeLoadingDialogFragment.show(supportFragmentManager) else WebRecipeLoadingDialogFragment.dismiss(supportFragmentManager)
        }

        // One-off messages from the recipe view model are shown once each in a plain information
        // dialog.
        recipeViewModel.message.observe(this, EventObserver<String> {
            AlertDialog.Builder(this)
                    .setTitle(R.string.dialogInfoTitle)
                    .setMessage(it)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        })

        // Adds an underline to the text so it reads as a link; it opens the feedback page in
        // onClick.
        binding.webRecipeExplain2.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    }

    /**
     * The slide-out animation plays for every way the screen closes, including returnResult and
     * the discard dialog.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    /**
     * Called after the web recipe result dialog is dismissed; the recipe as loaded so far is
     * returned to the caller.
     */
    override fun onDismissed() {
        returnResult()
    }

    /**
     * Back is handled in steps: first pop an open result fragment, then leave search mode, and
     * only then ask before discarding the edit.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.popBackStackImmediate()) return

        if (isKeywordVisible) {
            setSearchMode(false)
            hideKeyboard()
        } else {
            AlertDialog.Builder(this)
                    .setTitle(R.string.dialogCheckTitle)
                    .setMessage(R.string.dialogMyMenuEdit)
                    .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
    }

    /** The search's "create recipe": a recipe of its own, as the my-recipe list opens it. */
    override fun onPrimaryClick() {
        // Started with no extras, so no recipe or isFood flag is passed to the new screen.
        startActivity(Intent(this, MyRecipeRegisterActivity::class.java))
    }

    /** The search's "contribute food": the menu request, as the food search opens it. */
    override fun onSecondaryClick() {
        startActivity(jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivity.createIntent(this, null, null, null, app.mealsearch.MealSearchTypeCode.MyItem))
    }

    /**
     * The materials in the current recipe; the counter, the result fragments and the confirm
     * button all use this count.
     */
    override fun getSelectedCount(): Int = recipeViewModel.getCurrentRecipe().materials.size

    /**
     * Called by the result fragment for a picked item. For Menu it loads that menu's materials and
     * stores the menu in history; for Food it loads the material detail, passing changed through,
     * and stores the material. Web recipes ignore it.
     */
    override fun onItemRemoved(position: Int, menuListItemData: MenuListItemData, searchCode: FreeWordSearchCode, changed: Boolean) {
        when (recipeType) {
            RecipeType.Menu -> {
                recipeViewModel.loadMaterialMenu(menuListItemData.code)
                TeltariaDbHelper.saveMenu(menuListItemData)
            }
            RecipeType.Food -> {
                recipeViewModel.loadMaterialDetail(menuListItemData.code, changed)
                TeltariaDbHelper.saveMaterial(menuListItemData)
            }
            else -> {}
        }
    }

    /**
     * The search icon and the right button both submit. The feedback link opens in an external
     * browser with the session's user id appended as the query value.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.search, R.id.btnRight -> submitSearch()
            R.id.btnCheck -> returnResult()
            R.id.webRecipeHelp -> startActivity(Intent(this, MyWebViewActivity::class.java).putExtra("title", getString(R.string.myRecipeHowToUse))
                    .putExtra("url", WebUrls.webrecipeHelpPath))
            R.id.webRecipeExplain2 -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://questant.jp/q/webrecipe_feedback?id=" + AppContainer.getInstance().sessionToken.get().userId)))
        }
    }

    /**
     * Switching type resets the screen: focus leaves the fields, which hides their clear buttons;
     * the history is rebuilt; et1 is emptied; and the web recipe help is hidden unless WebRecipe
     * is now chosen.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (_binding == null) return
        hideKeyboard()
        binding.rootLayout.requestFocus()
        setupList()
        binding.webRecipeHelp.visibility = View.GONE
        binding.webRecipeExplain.visibility = View.GONE
        binding.et1.setText("")
        when (recipeType) {
            RecipeType.Menu -> {
                binding.tvTop.setText(R.string.myRecipeRegistrationTop1)
                binding.et1.setHint(R.string.hintSearchByMenuName)
            }
            RecipeType.Food -> {
                binding.tvTop.setText(R.string.myRecipeRegistrationTop2)
                binding.et1.setHint(R.string.hintSearchByFoodName)
            }
            RecipeType.WebRecipe -> {
                binding.tvTop.setText(R.string.myRecipeRegistrationTop3)
                binding.et1.setHint(R.string.hintWebRecipe)
                binding.webRecipeHelp.visibility = View.VISIBLE
                binding.webRecipeExplain.visibility = View.VISIBLE
            }
        }
    }

    /**
     * History starts hidden and is shown only when non-empty; WebRecipe uses an empty list, so its
     * history stays hidden. The click handler reads recipeType at click time, not when the list
     * was built.
     */
    private fun setupList() {
        if (_binding == null) return
        binding.tvHistory.visibility = View.GONE
        binding.lv.visibility = View.GONE
        val materials = when (recipeType) {
            RecipeType.Menu -> TeltariaDbHelper.getMenuHistory()
            RecipeType.Food -> TeltariaDbHelper.getMaterialHistory()
            else -> ArrayList<MenuListItemData>()
        }

        if (materials.size > 0) {
            binding.tvHistory.visibility = View.VISIBLE
            binding.lv.visibility = View.VISIBLE
            binding.lv.adapter = MenuListAdapter(this, materials)
            binding.lv.setOnItemClickListener { parent, _, position, _ ->
                val item = parent.adapter.getItem(position) as MenuListItemData
                when (recipeType) {
                    RecipeType.Menu -> recipeViewModel.loadMaterialMenu(item.code)
                    RecipeType.Food -> recipeViewModel.loadMaterialDetail(item.code, false)
                    else -> {}
                }
            }
        }
    }

    /**
     * Puts a marker string and the current recipe into the result intent, then finish plays the
     * exit animation.
     */
    private fun returnResult() {
        setResult(RESULT_CANCELED, Intent().apply {
            putExtra("activity", "ACTIVITY_NAME_MY_RECIPE_CHECK")
            putExtra("myrecipe", recipeViewModel.getCurrentRecipe())
        })
        finish()
    }

    /**
     * Every editor action is consumed by returning true, but only the search action submits.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                submitSearch()
            }
        }
        return true
    }

    /**
     * Focusing any field while Food is chosen switches to search mode the first time; later focus
     * changes leave the mode as it is.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (_binding == null) return
        if (hasFocus && !isKeywordVisible && recipeType == RecipeType.Food) {
            setSearchMode(true)
        }

        (v.parent as ViewGroup).getChildAt(2).run {
            visibility = when (hasFocus) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    /**
     * true hides the radio group, header, history, footer and counter and shows the keyword panel
     * and right button. false reverses this, and first moves focus to the root and scrolls to the
     * top.
     */
    private fun setSearchMode(b: Boolean) {
        if (_binding == null) return
        if (b) {
            binding.rg.visibility = View.GONE
            binding.tvTop.visibility = View.GONE
            binding.llHistory.visibility = View.GONE
            binding.rlFooter.visibility = View.GONE
            binding.counter.root.visibility = View.GONE
            binding.btnRight.visibility = View.VISIBLE
            binding.llKeyword.visibility = View.VISIBLE
        } else {
            binding.rootLayout.requestFocus()
            binding.sv.scrollTo(0, 0)
            binding.btnRight.visibility = View.GONE
            binding.llKeyword.visibility = View.GONE
            binding.rg.visibility = View.VISIBLE
            binding.tvTop.visibility = View.VISIBLE
            binding.llHistory.visibility = View.VISIBLE
            binding.rlFooter.visibility = View.VISIBLE
            binding.counter.root.visibility = View.VISIBLE
        }
    }

    /**
     * Menu searches with et1 as its only keyword, and WebRecipe treats et1 as a URL. Food gathers
     * all ten fields and drops the empty ones; with "rice" in et1 and "egg" in et3 it searches
     * ["rice", "egg"]. If nothing is left, the keyword dialog is shown instead.
     */
    private fun submitSearch() {
        hideKeyboard()
        when (recipeType) {
            RecipeType.Menu -> {
                val text = binding.et1.text.toString()
                if (TextUtils.isEmpty(text)) {
                    showMessageDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogKeywordsNull))
                } else {
                    searchViewModel.freeWordSearch(arrayListOf(text), TrackingMode.Tracking)
                }
            }
            RecipeType.Food -> {
                val list = listOf(
                        binding.et1.text.toString(),
                        binding.et2.text.toString(),
                        binding.et3.text.toString(),
                        binding.et4.text.toString(),
                        binding.et5.text.toString(),
                        binding.et6.text.toString(),
                        binding.et7.text.toString(),
                        binding.et8.text.toString(),
                        binding.et9.text.toString(),
                        binding.et10.text.toString()
                ).filter { it.isNotEmpty() }
                if (list.isEmpty()) {
                    showMessageDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogKeywordsNull))
                } else {
                    searchViewModel.materialWordSearch(list)
                }
            }
            RecipeType.WebRecipe -> {
                val url = binding.et1.text.toString()
                if (TextUtils.isEmpty(url)) {
                    showMessageDialog(getString(R.string.dialogInfoTitle), getString(R.string.dialogUrlNull))
                } else {
                    recipeViewModel.loadWebRecipe(url)
                }
            }
        }
    }

    /**
     * The recipe is written before the superclass saves its state, and onCreate reads it back
     * under the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("myrecipe", recipeViewModel.getCurrentRecipe())
        super.onSaveInstanceState(outState)
    }

    /**
     * Pushes the current material count to the counter text and to any open result or my-menu
     * fragment. With zero materials the confirm button is disabled.
     */
    private fun refreshSelectedCount() {
        if (_binding == null) return
        binding.counter.tvMaterialCount.text = getSelectedCount().toString()

        supportFragmentManager.fragments.forEach {
            if (it is FoodSearchResultFragment) {
                it.updateCounts(getSelectedCount())
            }
            if (it is MyMenuFragment) {
                it.setItemCount(getSelectedCount())
            }
        }

        binding.btnCheck.isEnabled = getSelectedCount() > 0
    }

    /**
     * Results are stacked on rlParent so that back pops them one at a time.
     * commitAllowingStateLoss lets the commit go through even after state is saved, though that
     * transaction can then be lost on restore.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .add(R.id.rlParent, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }
}
