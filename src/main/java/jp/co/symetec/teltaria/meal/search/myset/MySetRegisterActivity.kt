/*
 * Lets the user build a "my set" of menu items and hands the finished set back to the calling
 * screen. Items can be picked from a saved history list, from a keyword search whose results open
 * in a FoodSearchResultFragment, or from MyMenuFragment lists of my items and recipes. Every pick
 * goes through addMenu, which rejects a duplicate type and code pair and otherwise starts a detail
 * request. A new item is appended only when onSuccess parses a response for request 810. The mySet
 * field holds the set across recreation and is returned by returnMySetResult.
 */
package jp.co.symetec.teltaria.meal.search.myset

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.database.TeltariaDbHelper
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.food.MenuSummary
import app.food.MealKind
import meal.search.FoodSearchViewModel
import meal.search.activityViewModels
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import app.menu2.MenuListItemData
import app.menu2.fromLocalFood
import app.mealsearch.MealSearchTypeCode
import meal.MarginAnimation
import meal.MenuListAdapter
import app.foodsearch.mymenu.MyMenuFragment
import app.foodsearch.mymenu.MyMenuFragment.MyMenuCallback
import myset.MySet
import myset.MySetItem
import org.json.JSONObject
import app.overlay.DisplayHelper
import app.search.FreeWordSearchCode
import app.search.TrackingMode
import app.foodsearch.ui.FoodSearchResultFragment
import app.foodsearch.ui.FoodSearchResultFragment.FoodSearchResultCallback
import app.teltaria.util.NumericInputDialog
import app.teltaria.util.ShareUtil

/**
 * Implements the fragment callback interfaces so the search result and my-menu fragments it adds
 * can report picks and read the current count back from this activity.
 */
@Suppress("DEPRECATION")
class MySetRegisterActivity : BaseDrawerActivity(), View.OnClickListener, View.OnFocusChangeListener,
    TextView.OnEditorActionListener,
    FoodSearchResultCallback,
    MyMenuCallback {
    /**
     * Starts empty, is then replaced by the "myset" intent extra, and is finally replaced by saved
     * state, so a restored set wins over the one passed in.
     */
    private var mySet: MySet = MySet()
    /**
     * Copied from the last flag in onItemRemoved; when true, the next successful add also returns
     * the set and closes the screen.
     */
    private var checkAfterAdd = false
    private lateinit var foodSearchViewModel: FoodSearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_set_register)

        foodSearchViewModel = activityViewModels()

        // Both observers are registered before any search can run, so loading and error states
        // from the first request are handled.
        observeFragmentVisibility(foodSearchViewModel.loading) { supportFragmentManager }
        observeApiErrors(foodSearchViewModel.result)

        val toolbar: Toolbar = findViewById(R.id.tb)
        setupToolbarWithNavigation(toolbar, getString(R.string.mySetRegistration), 1)
        ShareUtil.setStatusBarColorById(this, R.color.textOrangeDark)
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("myset")) {
            mySet = bundle.getSerializable("myset") as MySet
        }

        if (savedInstanceState != null) {
            mySet = savedInstanceState.getSerializable("myset") as MySet
        }

        updateMenuCount()

        // 履歴
        val history = TeltariaDbHelper.getMySetHistory()
        // The history header and list appear only when there are entries; tapping one adds it as
        // type 1, the only type that handleMenuSelection saves to history.
        if (history.isNotEmpty()) {
            findViewById<View>(R.id.tvHistory).visibility = View.VISIBLE
            val lv: ListView = findViewById(R.id.lv)
            val adapter = MenuListAdapter(this, history)
            lv.adapter = adapter
            lv.setOnItemClickListener { parent, view, position, _ ->
                val data = parent.adapter.getItem(position) as MenuListItemData
                addMenu(1, data.code)
                updateMenuCount()
            }
        }

        // キーワード検索は対象
        findViewById<View>(R.id.et1).onFocusChangeListener = this
        // Focusing any of the ten keyword fields switches the screen into keyword mode through
        // onFocusChange.
        findViewById<View>(R.id.et2).onFocusChangeListener = this
        findViewById<View>(R.id.et3).onFocusChangeListener = this
        findViewById<View>(R.id.et4).onFocusChangeListener = this
        findViewById<View>(R.id.et5).onFocusChangeListener = this
        findViewById<View>(R.id.et6).onFocusChangeListener = this
        findViewById<View>(R.id.et7).onFocusChangeListener = this
        findViewById<View>(R.id.et8).onFocusChangeListener = this
        findViewById<View>(R.id.et9).onFocusChangeListener = this
        findViewById<View>(R.id.et10).onFocusChangeListener = this
        findViewById<View>(R.id.btnRight).setOnClickListener(this)
        findViewById<View>(R.id.btnCheck).setOnClickListener(this)
        findViewById<View>(R.id.btnSearch).setOnClickListener(this)

        findViewById<View>(R.id.btnMyItem).setOnClickListener(this)
        findViewById<View>(R.id.btnMyRecipe).setOnClickListener(this)

        findViewById<View>(R.id.btnCancel1).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel2).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel3).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel4).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel5).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel6).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel7).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel8).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel9).setOnClickListener(NumericInputDialog.getClearClickListener())
        findViewById<View>(R.id.btnCancel10).setOnClickListener(NumericInputDialog.getClearClickListener())

        // Only the last keyword field starts a search from the keyboard's search action.
        findViewById<EditText>(R.id.et10).setOnEditorActionListener(this)
        findViewById<TextView>(R.id.tvMenuCount).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.textOrange
            )
        )
        findViewById<TextView>(R.id.tvMenuCountFooter).setTextColor(ContextCompat.getColor(this, R.color.textOrange))

        // Each new emission of search results pushes another result fragment onto the back stack.
        foodSearchViewModel.menus.observe(this) { addFragment(FoodSearchResultFragment.newSetInstance()) }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Written before the super call so the current set is in the bundle that onCreate reads
        // back on recreation.
        savedInstanceState.putSerializable("myset", mySet)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun getSelectedCount(): Int = mySet.items.size

    /**
     * Looks for an existing item with the same type and code; a null code matches another null
     * code. For example, with (1, "A") already in the set, addMenu(1, "A") shows the already-set
     * dialog, while addMenu(2, "A") sends the request. Nothing is added to mySet here.
     */
    private fun addMenu(type: Int, code: String?) {
        // Key: type && code
        var isDuplicated = false
        val items = mySet.items
        for (item in items) {
            if (item.type == type && item.code == code) {
                isDuplicated = true
                break
            }
        }
        if (isDuplicated) {
            val title = getString(R.string.dialogInfoTitle)
            val message = getString(R.string.dialogMenuAlreadySet)
            showMessageDialog(title, message)
        } else {
            callbacks.requestFoodDetailPost(type, code, "1", null, null)
        }
    }

    /**
     * R.id.check is handled here as well, but onCreate registers this listener only for btnCheck,
     * btnSearch, btnRight, btnMyItem and btnMyRecipe.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnCheck, R.id.check -> returnMySetResult()

            R.id.btnMyItem -> addFragment(MyMenuFragment.newInstance(MealKind.MyItem, true))

            R.id.btnMyRecipe -> addFragment(MyMenuFragment.newInstance(MealKind.MyRecipe, true))

            R.id.btnSearch, R.id.btnRight -> searchKeywords()

            else -> {}
        }
    }

    /**
     * Returns null for an empty field, so callers can skip blanks with a single null check;
     * whitespace-only text is still returned.
     */
    private fun getEditTextValue(v: Int): String? {
        var value: String? = null
        val keyNumber = findViewById<EditText>(v)
        if (keyNumber.text.isNotEmpty()) {
            value = keyNumber.text.toString()
        }
        return value
    }

    /**
     * Each fragment is added over rlParent with a back stack entry, so Back removes it first.
     * commitAllowingStateLoss lets the commit run after state has been saved, but then the
     * addition can be lost if the activity is recreated.
     */
    private fun addFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.rlParent, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    fun isKeywordVisible(): Boolean = findViewById<View>(R.id.llKeyword).visibility == View.VISIBLE

    /**
     * Back is handled in three steps: close the top fragment, else leave keyword mode, else ask
     * before closing with the edited set.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.popBackStackImmediate()) {
            return
        }

        if (isKeywordVisible()) {
            setKeywordMode(false)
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

    override fun onFailure(arg: Int, result: String) {
        showError(result)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeywords()
        }
        // Returns true for every action, so the keyboard event is consumed even when it is not a
        // search.
        return true
    }

    /**
     * The type code string is converted to Int, which throws NumberFormatException if it is not
     * numeric.
     */
    override fun openRegistration(type: MealSearchTypeCode, menuSummary: MenuSummary) {
        handleMenuSelection(type.code.toInt(), menuSummary.fromLocalFood())
    }

    /**
     * Despite its name, this path adds the reported item, and it records whether that item was the
     * last one so onSuccess can finish right after it.
     */
    override fun onItemRemoved(type: Int, menuListItemData: MenuListItemData, searchCode: FreeWordSearchCode, last: Boolean) {
        checkAfterAdd = last
        handleMenuSelection(type, menuListItemData)
    }

    private fun handleMenuSelection(type: Int, item: MenuListItemData) {
        addMenu(type, item.code)

        // 履歴に保存
        if (type == 1) TeltariaDbHelper.saveMySet(item)
    }

    /**
     * Handles only request 810. The "extra" field can be missing, "[]" or an object whose values
     * have status and code. The codes with status "1" are joined with commas. For example, values
     * {status "1", code X}, {status "0", code Y} and {status "1", code Z} give "X,Z", and an
     * object with none at status "1" gives an empty string instead of null.
     */
    override fun onSuccess(arg: Int, result: String) {
        if (arg == 810) { // APIで取得したデータから作成
            try {
                val value = JSONObject(result)
                var optionCode: String? = null
                val options = value.optString("extra", "[]")
                if ("[]" != options) {
                    // A non-empty array in "extra" passes the check above but fails here, and the
                    // catch below then drops the item.
                    val optionValue = value.getJSONObject("extra")
                    val it = optionValue.keys()
                    val option = ArrayList<String>()
                    while (it.hasNext()) {
                        val obj = optionValue.getJSONObject(it.next())
                        if ("1" == obj.getString("status")) {
                            option.add(obj.getString("code"))
                        }
                    }
                    optionCode = TextUtils.join(",", option)
                }
                val setItem = MySetItem(
                    value.getInt("type"),
                    value.getString("code"),
                    value.getString("name"),
                    value.getString("description"),
                    value.getString("unit"),
                    value.getInt("energy"),
                    value.getInt("amount_type"),
                    value.getString("amount"),
                    optionCode,
                    if (value.optInt("soup") != 0) value.getString("soup_status") else null
                )

                mySet.items.add(setItem)
                // Posting defers the count refresh and the possible return to a later message on
                // this thread's looper, after the current callback has finished.
                Handler().post {
                    updateMenuCount()
                    if (checkAfterAdd) {
                        returnMySetResult()
                    }
                }
            } catch (e: Exception) {
                // Any missing field or wrong type means the item is not added and only a stack
                // trace is logged.
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the current size to the header and to every open result or my-menu fragment. The check
     * button is enabled only when at least one item is selected, e.g. 0 items disables it and 1
     * enables it.
     */
    fun updateMenuCount() {
        // ヘッダー
        val menuCount = getSelectedCount()
        findViewById<TextView>(R.id.tvMenuCount).text = menuCount.toString()
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is FoodSearchResultFragment) {
                fragment.updateCounts(menuCount)
            } else if (fragment is MyMenuFragment) {
                fragment.setItemCount(menuCount)
            }
        }
        val btnCheck = findViewById<View>(R.id.btnCheck)
        btnCheck.isEnabled = menuCount > 0
    }

    /**
     * Showing the keyword area hides the buttons, top text, footer and counter at once, then
     * animates the root margin from 40dp to 12dp and reveals the keyword area when the animation
     * ends. Hiding reverses this, removing the keyword area at once and restoring the rest after
     * the animation. Because isKeywordVisible turns true only at the end of the animation, a focus
     * change during it can start the show animation again.
     */
    fun setKeywordMode(isShow: Boolean) {
        val llRoot = findViewById<View>(R.id.ll)
        if (isShow) {
            findViewById<View>(R.id.llBtns).visibility = View.GONE
            findViewById<View>(R.id.tvTop).visibility = View.GONE
            findViewById<View>(R.id.rlFooter).visibility = View.GONE
            findViewById<View>(R.id.counterMenu).visibility = View.GONE

            val start = DisplayHelper.dpToPx(this, 40f)
            val end = DisplayHelper.dpToPx(this, 12f)
            val anim: MarginAnimation = MarginAnimation(llRoot, start, end)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    findViewById<View>(R.id.btnRight).visibility = View.VISIBLE
                    findViewById<View>(R.id.llKeyword).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            llRoot.startAnimation(anim)
        } else {
            // Focus moves to the parent layout so no keyword field keeps focus, and the scroll
            // view returns to the top.
            findViewById<View>(R.id.rlParent).requestFocus()
            findViewById<View>(R.id.sv).scrollTo(0, 0)
            findViewById<View>(R.id.btnRight).visibility = View.GONE
            findViewById<View>(R.id.llKeyword).visibility = View.GONE

            val start = DisplayHelper.dpToPx(this, 12f)
            val end = DisplayHelper.dpToPx(this, 40f)
            val anim: MarginAnimation = MarginAnimation(llRoot, start, end)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    findViewById<View>(R.id.llBtns).visibility = View.VISIBLE
                    findViewById<View>(R.id.tvTop).visibility = View.VISIBLE
                    findViewById<View>(R.id.rlFooter).visibility = View.VISIBLE
                    findViewById<View>(R.id.counterMenu).visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            llRoot.startAnimation(anim)
        }
    }

    /**
     * Defines the order in which searchKeywords reads the fields, et1 first.
     */
    private fun getEditTextIds(): IntArray = intArrayOf(
        R.id.et1,
        R.id.et2,
        R.id.et3,
        R.id.et4,
        R.id.et5,
        R.id.et6,
        R.id.et7,
        R.id.et8,
        R.id.et9,
        R.id.et10
    )

    /**
     * Collects the non-empty fields in order. For example, et1 "rice" and et3 "egg" give ["rice",
     * "egg"], and all fields empty shows the keywords-missing dialog instead of searching.
     */
    private fun searchKeywords() {
        hideKeyboard()

        val keywords = ArrayList<String>()
        for (id in getEditTextIds()) {
            val et = getEditTextValue(id)
            if (et != null && et.isNotEmpty()) {
                keywords.add(et)
            }
        }

        if (keywords.isNotEmpty()) {
            foodSearchViewModel.freeWordSearch(
                keywords,
                TrackingMode.Tracking
            )
        } else {
            val title = getString(R.string.dialogInfoTitle)
            val message = getString(R.string.dialogKeywordsNull)
            showMessageDialog(title, message)
        }
    }

    /**
     * Keyword mode is entered only on a gain of focus while it is hidden, so moving between fields
     * does not restart the animation.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && !isKeywordVisible()) {
            setKeywordMode(true)
        }

        (v.parent as ViewGroup).getChildAt(2).visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

    /**
     * The set is attached together with an activity marker, and the result code is
     * RESULT_CANCELED, so the caller has to read the extras to get the set.
     */
    private fun returnMySetResult() {
        val intent = Intent()
        intent.putExtra("activity", "ACTIVITY_NAME_MY_SET_CHECK")
        intent.putExtra("myset", mySet)
        setResult(RESULT_CANCELED, intent)
        finish()
    }
}
