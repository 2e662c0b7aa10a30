/*
 * Lists offices, menu categories or menus in one ListView and reports taps to the host activity.
 * Each factory method stores a "type" argument that onViewCreated switches on: 0 requests offices,
 * 1 requests menus for an office, date and time, and 2 shows a menu list passed in directly.
 * Network replies are parsed from JSON in TeltariaApi callbacks and posted to showOffices,
 * showCategories or showMenus, which all reuse the same list and no-data label. The host must
 * implement ShashokuCallback; onAttach captures it, and the later steps depend on it.
 */
package meal.shashoku

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.dailyrecord2.InfoFragment
import app.mealsearch.MealSearchTypeCode
import app.menu2.MenuListItemData
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import models.Category
import models.Office
import meal.MenuListAdapter

/**
 * The three factory methods set the arguments, so instances are meant to be made through them;
 * onViewCreated force-unwraps arguments.
 */
class ShashokuFragment : InfoFragment() {
    // 社食メニュー選択コールバック
    interface ShashokuCallback : View.OnClickListener {
        /**
         * メニュー選択時
         */
        fun onMenuSelected(type: MealSearchTypeCode, code: String, isShashoku: Boolean)

        /**
         * 会社選択時
         */
        fun onOfficeSelected(code: String, name: String)

        /**
         * カテゴリ選択時
         */
        fun onCategorySelected(name: String, menus: ArrayList<MenuListItemData>)

        /**
         * メニュー数の取得
         */
        fun getSelectedCount(): Int
    }

    /**
     * Set in onAttach and never cleared in this class; onViewCreated and every row tap
     * force-unwrap it, so they assume the fragment is attached.
     */
    private var callback: ShashokuCallback? = null

    /**
     * Every builder puts "name", which becomes the toolbar title, and an Int "type" that decides
     * which of the three flows onViewCreated starts.
     */
    companion object Factory {
        /**
         * 日付で社食メニュー取得時
         */
        fun createWithDate(
            code: String?,
            name: String?,
            yyyymmdd: String?,
            time: Int
        ): Fragment {
            return ShashokuFragment().apply {
                arguments = Bundle().apply {
                    // Type 1 needs "code", "yyyymmdd" and "time", which requestMenusByDate reads
                    // back. "time" is stored as an Int and turned into a string only when the
                    // request is built.
                    putInt("type", 1)
                    putString("code", code)
                    putString("name", name)
                    putString("yyyymmdd", yyyymmdd)
                    putInt("time", time)
                }
            }
        }

        /**
         * メニューから社食メニュー取得時
         */
        fun createWithMenus(
            name: String?,
            menus: ArrayList<MenuListItemData>
        ): Fragment {
            return ShashokuFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", 2)
                    putString("name", name)
                    // The list is stored as a Serializable and cast back without a check in
                    // onViewCreated, so its elements must stay MenuListItemData.
                    putSerializable("menus", menus)
                }
            }
        }

        /**
         * 一覧画面からの社食メニュー取得時
         */
        fun createWithDefaultName(
            activity: Activity
        ): Fragment {
            return ShashokuFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", 0)
                    // The title is resolved from a string resource through the given activity when
                    // the fragment is built, not when it is shown.
                    putString("name", activity.getString(R.string.shashokuMenu))
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // コールバックの設定
        callback = try {
            // If the context is not a ShashokuCallback, the cast fails here with a new
            // ClassCastException, so the fragment fails as soon as it is attached rather than at
            // first use.
            context as ShashokuCallback
        } catch (exception: ClassCastException) {
            throw ClassCastException("Activity must implements FoodSearchShashokuCallback.")
        }
    }

    // アニメーションの生成
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // Assumes the host is a BaseDrawerActivity. When createSlideAnimator returns null, the
        // default Fragment animator is used.
        val drawerActivity = activity as BaseDrawerActivity
        return drawerActivity.createSlideAnimator(view, transit, enter) ?: super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        // 画面の生成
        return inflater.inflate(R.layout.fragment_shashoku, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // By now the fragment's view is set, so setMenuCount below updates the count and the check
        // button on first display. Later calls from the host refresh them.
        super.onViewCreated(view, savedInstanceState)

        // 現在のメニュー数設定
        setMenuCount(callback!!.getSelectedCount())

        // 設定パラメータ展開
        val arguments = arguments!!

        // Toolbarの設定
        val drawerActivity = activity as BaseDrawerActivity
        val tb = view.findViewById<Toolbar>(R.id.tb)
        // Every factory method puts "name", so the title is always that argument.
        drawerActivity.setupToolbarWithNavigation(tb, arguments.getString("name"), 1)

        // 食べましたボタン
        view.findViewById<View>(R.id.btnCheck).setOnClickListener(callback)

        // A "type" other than 0, 1 or 2 starts nothing, and the list stays as the layout defines
        // it.
        when (arguments.getInt("type")) {
            // 会社一覧
            0 -> requestOffices()

            // 日付からの取得
            1 -> requestMenusByDate()

            // メニューからの送信
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val menus = arguments.getSerializable("menus") as ArrayList<MenuListItemData>
                // Type 2 needs no request: the menus passed to createWithMenus are shown at once.
                showMenus(menus)
            }
        }
    }

    /**
     * メニュー選択
     */
    private fun requestMenusByDate() {
        // 設定パラメータ展開
        val arguments = arguments!!

        // レスポンスの取得
        val api = TeltariaApi(activity)
        // Request parameters are all strings; office_code and yyyymmdd come straight from the
        // arguments, so a null "code" or "yyyymmdd" is passed as null.
        val args = Bundle()
        args.putString("method", "get")
        args.putString("action", "/menu/shashoku_food")
        args.putString("office_code", arguments.getString("code"))
        args.putString("yyyymmdd", arguments.getString("yyyymmdd"))
        args.putString("time", arguments.getInt("time").toString())
        api.setNeedsProgress(true)
        api.setListener(object : TeltariaApi.ApiCallback {
            override fun onSuccess(apiId: Int, result: String) {
                try {
                    val categories = ArrayList<Category>()
                    // Expects an object with a "categories" array, where each category has "name"
                    // and a "menus" array of objects with string "name", "code" and "cal", plus a
                    // string "category_flag". When the flag is "0" and there is exactly one
                    // category, its menus are shown directly. For example, flag "0" with two
                    // categories, or flag "1" with one, shows the category list instead.
                    val json = JSONObject(result)
                    val categoryArray = json.getJSONArray("categories")
                    val count = categoryArray.length()
                    for (i in 0 until count) {
                        // 名称を取得
                        val category = categoryArray.getJSONObject(i)
                        val name = category.getString("name")

                        // カテゴリー生成
                        val categoryData = Category(name)

                        // メニューを設定
                        val menuArray = category.getJSONArray("menus")
                        val menuCount = menuArray.length()
                        for (j in 0 until menuCount) {
                            val menu = menuArray.getJSONObject(j)
                            val menuName = menu.getString("name")
                            val menuCode = menu.getString("code")
                            val cal = menu.getString("cal")
                            // Only name, code and cal come from the response; the two other
                            // constructor slots are passed as null.
                            val listItemData = MenuListItemData(menuName, menuCode, null, null, cal)
                            categoryData.menus.add(listItemData)
                        }

                        // カテゴリーを追加
                        categories.add(categoryData)
                    }

                    // カテゴリ順
                    if ("0" == json.getString("category_flag") && categories.size == 1) {
                        // メニュー設定
                        Handler().post { showMenus(categories[0].menus) }
                    } else {
                        // カテゴリ設定
                        Handler().post { showCategories(categories) }
                    }
                } catch (e: JSONException) {
                    // Any missing key or wrong type ends up here. It is only logged, so the list
                    // is not updated and no message is shown.
                    e.printStackTrace()
                }
            }

            // Error bodies go to showMessageFromJson; the list is left unchanged.
            override fun onFailure(statusCode: Int, result: String) {
                showMessageFromJson(result)
            }
        })
        api.sendRequest(209, args)
    }

    /**
     * 会社選択
     */
    private fun requestOffices() {
        // レスポンスの取得
        val api = TeltariaApi(activity)

        val args = Bundle()
        args.putString("method", "get")
        args.putString("action", "/menu/shashoku_office")
        api.setNeedsProgress(true)
        api.setListener(object : TeltariaApi.ApiCallback {
            override fun onSuccess(apiId: Int, result: String) {
                try {
                    // Here the response is a top-level array of objects, each with string "code"
                    // and "name".
                    val jsonOffices = JSONArray(result)
                    val offices = ArrayList<Office>()
                    val count = jsonOffices.length()
                    for (i in 0 until count) {
                        val jsonOffice = jsonOffices.getJSONObject(i)
                        val code = jsonOffice.getString("code")
                        val name = jsonOffice.getString("name")
                        val office = Office(code, name)
                        offices.add(office)
                    }
                    // Handler() binds to the looper of the thread running onSuccess, so the list
                    // is filled in a later message. showOffices returns early if the view is gone
                    // by then.
                    Handler().post { showOffices(offices) }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(statusCode: Int, result: String) {
                showMessageFromJson(result)
            }
        })
        api.sendRequest(208, args)
    }

    /**
     * メニュー一覧
     */
    private fun showMenus(menus: ArrayList<MenuListItemData>) {
        // Replies can arrive after the view is destroyed; in that case nothing is shown.
        val rootView = view ?: return

        // データが無い場合
        rootView.findViewById<View>(R.id.tvNoData).visibility = if (menus.size == 0) View.VISIBLE else View.GONE

        // リストを表示
        val lv = rootView.findViewById<ListView>(R.id.lv)
        // The list is made visible even when empty. With zero menus the no-data label shows above
        // an empty list.
        lv.visibility = View.VISIBLE
        lv.adapter = MenuListAdapter(requireActivity(), menus)
        // Each tap reports the MyCompanyCafeteria type, the tapped item's code and false for
        // isShashoku.
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            callback!!.onMenuSelected(
                MealSearchTypeCode.MyCompanyCafeteria,
                (parent.adapter.getItem(position) as MenuListItemData).code,
                false
            )
        }
    }

    /**
     * Shared by both adapters, which inflate the same category_list_row layout and fill its one
     * label.
     */
    private class ViewHolder {
        var label: TextView? = null
    }

    /**
     * 会社一覧
     */
    private fun showOffices(offices: ArrayList<Office>) {
        val rootView = view ?: return

        // データが無い場合
        rootView.findViewById<View>(R.id.tvNoData).visibility = if (offices.size == 0) View.VISIBLE else View.GONE

        // リストを表示
        val lv = rootView.findViewById<ListView>(R.id.lv)
        lv.visibility = View.VISIBLE
        lv.adapter = OfficeAdapter(activity, offices)
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val (code, name) = parent.adapter.getItem(position) as Office
            callback!!.onOfficeSelected(code, name)
        }
    }

    /**
     * A row adapter over a fixed office list. It keeps the list it is given, so later changes to
     * that list are not seen until the adapter is replaced.
     */
    private inner class OfficeAdapter internal constructor(
        context: Context?,
        private val offices: ArrayList<Office>
    ) :
        BaseAdapter() {
        /**
         * The inflater comes from the context passed in, which is force-unwrapped, so the adapter
         * must be built while the fragment has an activity.
         */
        private val inflater: LayoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return offices.size
        }

        override fun getItem(position: Int): Any {
            return offices[position]
        }

        override fun getItemId(position: Int): Long {
            // Row ids are just positions; the office code is not used as an id.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val viewHolder: ViewHolder
            // New rows are inflated and tagged with a ViewHolder. Recycled rows reuse the tag, so
            // the label is looked up once per row view.
            if (convertView == null) {
                view = inflater.inflate(R.layout.category_list_row, parent, false)
                viewHolder = ViewHolder()
                viewHolder.label = view.findViewById(R.id.category_list_name)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }

            // The label is rewritten on every call, so a recycled row never keeps a previous
            // office's name.
            viewHolder.label!!.text = (getItem(position) as Office).name

            return view
        }
    }

    /**
     * カテゴリ一覧
     */
    private fun showCategories(categories: ArrayList<Category>) {
        val rootView = view ?: return

        // データが無い場合
        rootView.findViewById<View>(R.id.tvNoData).visibility = if (categories.size == 0) View.VISIBLE else View.GONE

        // リストを表示
        val lv = rootView.findViewById<ListView>(R.id.lv)
        lv.visibility = View.VISIBLE
        // As with offices, each category row shows only its name. The menus are held for the tap
        // handler below.
        lv.adapter = CategoryAdapter(activity, categories)
        lv.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val category = parent.adapter.getItem(position) as Category
            // The category's own menu list is handed to the host, not a copy made here.
            callback!!.onCategorySelected(category.name, category.menus)
        }
    }

    /**
     * Same recycling scheme as OfficeAdapter, but over categories.
     */
    private inner class CategoryAdapter internal constructor(
        context: Context?,
        private val categories: ArrayList<Category>
    ) :
        BaseAdapter() {
        private val inflater: LayoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return categories.size
        }

        override fun getItem(position: Int): Any {
            return categories[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val viewHolder: ViewHolder
            if (convertView == null) {
                view = inflater.inflate(R.layout.category_list_row, parent, false)
                viewHolder = ViewHolder()
                viewHolder.label = view.findViewById(R.id.category_list_name)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }

            viewHolder.label!!.text = (getItem(position) as Category).name

            return view
        }
    }

    /**
     * メニュー数表示
     */
    fun setMenuCount(count: Int) {
        // Calls made before the view exists or after it is destroyed are ignored. That is why
        // onViewCreated applies the current count itself.
        val view = view ?: return

        // メニュー数
        val textView = view.findViewById<View>(R.id.tvMenuCount) as TextView
        // The count is shown as plain text, and the check button is enabled only when it is above
        // zero. For example, 3 shows "3" with the button enabled, while 0 shows "0" with it
        // disabled.
        textView.text = count.toString()

        // 0件の場合は選択不可
        view.findViewById<View>(R.id.btnCheck).isEnabled = count > 0
    }
}
