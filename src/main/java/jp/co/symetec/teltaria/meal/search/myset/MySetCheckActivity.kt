/*
 * Edits a food set. It lists each item with its energy, amount and option controls, totals the
 * energy, and posts the set as an add or an edit. Replies come into onSuccess, which branches on
 * the request code: 812 loads the set detail, 811 updates one row's energy and amount, 810 opens
 * the topping options and 802 returns the saved set's code. Each branch posts its UI work to run
 * later. selectedIndex links a row tap to the reply or topping choice that updates that row. mySet
 * is saved and restored across recreation under the "myset" key.
 */
package jp.co.symetec.teltaria.meal.search.myset

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction
import analytics.AnalyticsEvent
import app.teltaria.util.NumericInputDialog
import app.teltaria.util.ShareUtil
import app.decimal.DecimalText
import app.di.AppContainer
import app.ui.binding.MealItemBinding
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataTopping
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataToppingExtra
import myset.MySet
import myset.MySetItem
import com.newrelic.agent.android.instrumentation.Instrumented
import java.math.BigDecimal
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.recorded.ToppingFragment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class MySetCheckActivity : BaseDrawerActivity(), View.OnClickListener, ToppingFragment.Callback {
    /**
     * Replaced in onCreate by the set from the intent, from a code request or from saved state.
     */
    private var mySet = MySet()
    /**
     * Index of the row whose option or amount was last used; the 810 and 811 branches and
     * onToppingSelected all act on this row.
     */
    private var selectedIndex = 0
    /**
     * Playing the transition here makes every exit slide out toward the bottom, including the back
     * confirmation, the add button and returnResult.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_menu_check)
        val trackingLog = AppContainer.getInstance().userEventLog.get()
        trackingLog.track(AnalyticsEvent.TrackedEvent("pv_myset_edit"))
        ShareUtil.setStatusBarColorById(this, R.color.textOrangeDark)
        setupToolbarWithNavigation(
            findViewById<View?>(R.id.tb) as Toolbar,
            getString(R.string.mySetRegistration),
            1
        )
        findViewById<View?>(R.id.btnRight).setOnClickListener(this)
        findViewById<View?>(R.id.btnAdd).setOnClickListener(this)
        (findViewById<View?>(R.id.btnAddText) as TextView).setText(R.string.addMenu)
        (findViewById<View?>(R.id.etName) as EditText)
            .setFilters(arrayOf<InputFilter?>(InputFilter.LengthFilter(30)))
        // On first creation, a "code" extra means the set is requested with requestDetail; without
        // it, the whole set arrives serialized under "myset". After recreation the saved copy is
        // used and no request is repeated.
        if (savedInstanceState == null) {
            val code: String? = getIntent().getStringExtra("code")
            if (code == null) {
                mySet = getIntent().getSerializableExtra("myset") as MySet
            } else {
                mySet = MySet(code)
                requestDetail()
            }
        } else {
            mySet = savedInstanceState.getSerializable("myset") as MySet
        }
        // Renders whatever mySet holds now; a requested set is drawn again when the 812 branch
        // runs.
        refreshItems()
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.btnRight) {
            val trackingLog = AppContainer.getInstance().userEventLog.get()
            trackingLog.track(AnalyticsEvent.TrackedEvent("tap_add_myset"))
            saveMySet()
        } else if (v.getId() == R.id.btnAdd) {
            val trackingLog = AppContainer.getInstance().userEventLog.get()
            trackingLog.track(AnalyticsEvent.TrackedEvent("tap_myset_add_more_food"))
            // Copies the typed name into mySet first, so the set put into the RESULT_CANCELED
            // intent keeps it.
            mySet.name = (findViewById<View?>(R.id.etName) as EditText).getText().toString()
            val intent: Intent = Intent()
            intent.putExtra("activity", "ACTIVITY_NAME_MY_SET_REGISTER")
            intent.putExtra("myset", mySet)
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }

    /**
     * Joins the names of extras whose status is "1" with commas; for example, extras A(1), B(0)
     * and C(1) give "A,C". If a topping is given but no extra is on, extras becomes an empty
     * string. A null topping leaves both extras and soup null. Soup is kept only when soupStatus
     * is "1".
     */
    override fun onToppingSelected(itemId: String, topping: MenuDataTopping?) {
        var extras: String? = null
        var soup: String? = null
        if (topping != null) {
            val builder: StringBuilder = StringBuilder()
            for (extra in topping.extras) {
                if (extra.status == "1") {
                    if (builder.toString() != "") builder.append(",")
                    builder.append(extra.name)
                }
            }
            extras = builder.toString()
            if (topping.soupStatus == "1") {
                soup = topping.soup
            }
        }
        // Writes the choice into the row at selectedIndex before sending the update and popping
        // the topping fragment.
        val item = mySet.items.get(selectedIndex)
        item.extra = extras
        item.soup = soup
        callbacks.requestFoodDetailPut(item.type, item.code, item.amount, item.extra, item.soup)
        supportFragmentManager.popBackStackImmediate()
    }

    override fun onBackPressed() {
        // If a back-stack entry such as an open topping fragment is popped, that uses up the back
        // press; only otherwise is leaving confirmed.
        if (supportFragmentManager.popBackStackImmediate()) return
        AlertDialog.Builder(this)
            .setTitle(R.string.dialogCheckTitle)
            .setMessage(R.string.dialogMyMenuEdit)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                finish()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // onCreate reads this same key back, so edits survive recreation.
        savedInstanceState.putSerializable("myset", mySet)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onFailure(code: Int, result: String) {
        showError(result)
    }

    override fun onSuccess(code: Int, result: String) {
        when (code) {
            // Replaces the name and every item with the reply's list; extra and soup may be
            // missing and then fall back to null.
            812 -> try {
                val myset: JSONObject = JSONObject(result)
                mySet.name = myset.getString("name")
                mySet.items.clear()
                val menus: JSONArray = myset.getJSONArray("menus")
                val count: Int = menus.length()
                for (i in 0..<count) {
                    val menu: JSONObject = menus.getJSONObject(i)
                    mySet.items.add(
                        MySetItem(
                            menu.getInt("type"), menu.getString("code"), menu.getString("name"),
                            menu.getString("description"), menu.getString("unit"), menu.getInt("energy"),
                            menu.getInt("amount_type"), menu.getString("amount"), menu.optString("extra", null),
                            menu.optString("soup", null)
                        )
                    )
                }
                // Handler() uses the current thread's looper, so the refresh runs after this
                // callback returns.
                Handler().post(Runnable { this.refreshAfterNameLoad() })
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Only energy and amount change, and only for the row at selectedIndex.
            811 -> try {
                val menu: JSONObject = JSONObject(result)
                mySet.items.get(selectedIndex).energy = menu.getInt("energy")
                mySet.items.get(selectedIndex).amount = menu.getString("amount")
                Handler().post(Runnable { this.refreshAfterUpdate() })
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // If the reply has no code, the intent is still returned, just without that extra.
            802 -> {
                val data: Intent = Intent()
                try {
                    data.putExtra("code", JSONObject(result).getString("code"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Handler().post(Runnable { returnResult(data) })
            }

            // Each value in the "extra" object becomes one extra; the keys themselves are not
            // kept.
            810 -> try {
                val topping: JSONObject = JSONObject(result)
                val prices: JSONObject = topping.getJSONObject("extra")
                val keys: MutableIterator<*> = prices.keys()
                val extras: MutableList<MenuDataToppingExtra> = ArrayList()
                while (keys.hasNext()) {
                    val price: JSONObject = prices.getJSONObject(keys.next() as String)
                    extras.add(
                        MenuDataToppingExtra(price.getString("name"), price.getString("code"), price.getString("status"))
                    )
                }
                val args: Bundle? = Bundle()
                args!!.putParcelable(
                    "topping", MenuDataTopping(
                        extras, topping.getString("soup"), topping.getString("soup_status")
                    )
                )
                // The row index goes to the fragment as a string under "id".
                args.putString("id", selectedIndex.toString())
                Handler().post(Runnable { openToppingFragment(args) })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun saveMySet() {
        // Stays "[]" if building the array throws, so the post still goes out with an empty list.
        var menus: String? = "[]"
        try {
            val arr: JSONArray = JSONArray()
            for (item in mySet.items) {
                val o: JSONObject = JSONObject()
                o.put("type", item.type)
                o.put("code", item.code)
                o.put("amount_type", item.amountType)
                o.put("amount", item.amount)
                // extra and soup are left out of the JSON rather than sent as null.
                if (item.extra != null) o.put("extra", item.extra)
                if (item.soup != null) o.put("soup", item.soup)
                arr.put(o)
            }
            menus = arr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val params: Bundle = Bundle()
        params.putString("method", "post")
        // A null or empty id means the set is new and is added; otherwise the set is edited under
        // its id.
        if (mySet.id == null || mySet.id!!.isEmpty()) {
            params.putString("action", "/myset_food/add")
        } else {
            params.putString("action", "/myset_food/edit/" + mySet.id)
        }
        // The name is read from the field, not from mySet.name, so text the user has not yet
        // stored is included.
        params.putString("name", (findViewById<View?>(R.id.etName) as EditText).getText().toString())
        params.putString("menus", menus)
        postBoolean(true)
        postResult(802, params)
    }

    private fun requestDetail() {
        val params: Bundle = Bundle()
        params.putString("method", "post")
        params.putString("action", "/myset_food/detail/" + mySet.id)
        postBoolean(true)
        postResult(812, params)
    }

    private fun refreshItems() {
        val inflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val parent: LinearLayout = findViewById<View?>(R.id.ll) as LinearLayout
        parent.removeAllViews()

        // An empty list shows 0 and returns before the name field is set or any divider is added.
        if (mySet.items.isEmpty()) {
            (findViewById<View?>(R.id.tvCal) as TextView).setText("0")
            return
        }

        // A null or empty name leaves whatever the user has already typed.
        if (!mySet.name.isNullOrEmpty()) {
            (findViewById<View?>(R.id.etName) as EditText)
                .setText(mySet.name)
        }

        // Sum of item energies; for example, items of 120 and 250 show 370.
        var calorie: Int = 0
        val count: Int = mySet.items.size
        for (i in 0..<count) {
            val item = mySet.items.get(i)
            // Each row is followed by a divider, so n items produce 2n children.
            val itemView = inflater.inflate(R.layout.item_check_list_row, parent, false) ?: continue
            val binding = MealItemBinding.bind(itemView)
            // The row's MySetItem is stored as the view tag, so removeItem deletes by item rather
            // than by index.
            binding.delete.setTag(item)
            binding.delete.setOnClickListener(View.OnClickListener { view: View? -> removeItem(view!!) })
            calorie += item.energy
            binding.calorie.setText(String.format("%s kcal", item.energy))
            binding.name.setText(item.name)
            // The option control appears only for items that already have an extra or a soup.
            if (item.extra != null || item.soup != null) {
                binding.option.setTag(item)
                binding.option.setVisibility(View.VISIBLE)
                // i is captured at render time; removeItem rebuilds the rows, so the captured
                // indexes match the list again.
                binding.option.setOnClickListener(View.OnClickListener { view: View? ->
                    openItemEdit(
                        i,
                        view!!
                    )
                })
            }
            binding.amount.setTag(item)
            val amount: String? = item.amount
            // The amount is truncated to two decimals; a null amount shows only the unit.
            binding.amount.setText(
                String.format(
                    "%s%s",
                    (if (amount != null) DecimalText.truncateToScale(amount, 2) else ""),
                    item.unit
                )
            )
            binding.amount.setOnClickListener(View.OnClickListener { view: View? ->
                showAmountDialog(i, view!!)
            })
            parent.addView(itemView)
            inflater.inflate(R.layout.view_list_divider, parent, true)
        }

        (findViewById<View?>(R.id.tvCal) as TextView).setText(calorie.toString())
    }

    private fun removeItem(v: View) {
        val item = v.getTag()
        mySet.items.remove(item)
        refreshItems()
    }

    /**
     * Sends the row's current settings and records its index, which the 810 branch passes on and
     * onToppingSelected writes back to.
     */
    private fun openItemEdit(position: Int, v: View) {
        val item = v.getTag() as MySetItem
        callbacks.requestFoodDetailPost(item.type, item.code, item.amount, item.extra, item.soup)
        selectedIndex = position
    }

    private fun showAmountDialog(position: Int, v: View) {
        val item = v.getTag() as MySetItem
        // The row position goes in as the dialog's tag and comes back to onAmountPicked as a
        // string; for example, row 3 becomes "3" and then 3 again.
        NumericInputDialog.showCalorieDialog(
            this,
            item.name,
            item.description,
            item.unit,
            { tag, value, _, _ ->
                this.onAmountPicked(
                    tag,
                    value
                )
            },
            position.toString()
        )
    }

    private fun onAmountPicked(tag: String?, value: String) {
        // A value of exactly "0" is ignored and the amount stays as it was.
        if ("0" == value) return
        val pos: Int = tag!!.toInt()
        selectedIndex = pos
        val item = mySet.items.get(pos)
        // Rounding mode 4 is HALF_UP, so "1.235" is sent as "1.24"; the local item is not changed
        // here but by the 811 branch.
        callbacks.requestFoodDetailPut(
            item.type, item.code, BigDecimal(value).setScale(2, 4).toString(),
            item.extra, item.soup
        )
    }

    private fun openToppingFragment(args: Bundle?) {
        try {
            val fragment: ToppingFragment = ToppingFragment()
            fragment.setArguments(args)
            // Replacing rlParent and adding the transaction to the back stack lets back, or the
            // pop in onToppingSelected, return to the list.
            supportFragmentManager.beginTransaction()
                .replace(R.id.rlParent, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null).commit()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun refreshAfterUpdate() {
        refreshItems()
    }

    /**
     * Sets the name even when the list is empty, which refreshItems alone would skip.
     */
    private fun refreshAfterNameLoad() {
        (findViewById<View?>(R.id.etName) as EditText)
            .setText(mySet.name)
        refreshItems()
    }

    /**
     * finish also plays the slide-out transition.
     */
    private fun returnResult(data: Intent) {
        setResult(RESULT_OK, data)
        finish()
    }
}
