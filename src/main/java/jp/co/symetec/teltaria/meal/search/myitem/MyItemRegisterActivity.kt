/*
 * Lets the user create or edit a custom item: a name, a type chosen by radio buttons, an amount
 * with a quantity unit, and a set of calorie and nutrient values. When the screen is started with
 * a non-empty "code" extra, onCreate requests that item's detail, and onSuccess hands the JSON
 * reply to fillFormFromJson, which writes it into the views. Each value field is a tap target.
 * Tapping it opens an input dialog, and the dialog's callback writes the result back into the same
 * field, so the views hold the form's values; only the unit id, the item code and the unit list
 * are kept in fields. Requests go out through postResult with a number (800 save, 801 detail, 809
 * units), and onSuccess branches on that same number. submitForm reads every field back and sends
 * only positive numbers; a successful save closes the screen with RESULT_OK.
 */
package jp.co.symetec.teltaria.meal.search.myitem

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.dailyrecord.NutritionUnit
import app.decimal.DecimalText
import app.food3.IdNamePair
import app.ui.input.showInputDialog
import app.ui.input.showQuantityUnitDialog
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own click listener for the save button and for every value field, so all taps
 * arrive in onClick and are told apart by view id. quantityUnitId starts at 0 and changes only
 * through applyQuantityUnit or fillFormFromJson. An empty code means a new item, and a non-empty
 * code means editing an existing one.
 */
class MyItemRegisterActivity : BaseDrawerActivity(), View.OnClickListener {

    /**
     * 数量単位 ID
     */
    private var quantityUnitId: Int = 0

    /**
     * マイメニューコード
     */
    private var code = ""

    /**
     * 数量単位一覧
     */
    private var units = ArrayList<IdNamePair>()

    /**
     * 単位
     */
    private fun requestUnits() {
        // The unit list is fetched at most once per activity instance, because a non-empty list
        // means an 809 reply has already filled it. A reply with no units, or one whose first
        // entry fails to parse, leaves the list empty, so a later call would request again.
        if (units.size > 0) {
            return
        }
        val bundle = Bundle()

        // A GET to the units endpoint. Its reply returns to onSuccess under 809, which assigns a
        // freshly built list to units.
        bundle.putString("method", "get")
        bundle.putString("action", "/menu/myitem_units")

        // postBoolean(true) comes right before each of the three postResult calls in this class:
        // here, in onCreate and in submitForm.
        postBoolean(true)
        postResult(809, bundle)
    }

    /**
     * 入力値が正の数のときだけその文字列を返し、それ以外は空文字を返します
     */
    private fun readPositiveValue(viewId: Int): String {
        // Any failure ends in the catch and yields an empty string: a view id with no view, an
        // empty field, or text that toFloat cannot parse.
        return try {
            val value = findViewById<TextView>(viewId).text.toString()
            when {
                // Only strictly positive values pass, and the field's own text is returned rather
                // than a reformatted float. For example, "12.5" returns "12.5", while "0", "-3",
                // "" and "abc" all return "". As a result, submitForm sends a zero value as an
                // empty string.
                0.0f < value.toFloat() -> value
                else -> ""
            }
        } catch (ignored: Exception) {
            ""
        }
    }

    /**
     * 戻ります
     */
    override fun onBackPressed() {
        // super.onBackPressed is never called, so Back always asks for confirmation first. OK
        // finishes the activity through the static closeOnDiscardConfirmed, which receives self.
        // Cancel has a null listener, so it only dismisses the dialog and the screen stays open
        // with its entries.
        val self = this
        AlertDialog.Builder(this)
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.dialogMyMenuEdit)
                .setPositiveButton(android.R.string.ok) { d, w -> closeOnDiscardConfirmed(self, d, w) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /**
     * 終了
     */
    override fun finish() {
        // Both close paths, confirming a discard and a successful save (800), end here, so the
        // slide-out-bottom exit transition is applied each time. overridePendingTransition is
        // called immediately after super.finish().
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    /**
     * クリックメソッド
     *
     * @param v ビュー
     */
    override fun onClick(v: View) {

        // Each value field opens a dialog seeded with the field's current text. The callback
        // writes the result back into the same view v, so these views are the only place the
        // values live until submitForm reads them.
        when (v.id) {
            // The amount field uses the quantity-unit dialog instead. It receives the current
            // quantityUnitId and whatever units list exists at tap time. The fourth argument
            // stores the amount text, and the fifth stores the chosen unit through
            // applyQuantityUnit. The 809 handler assigns a new list to units rather than filling
            // this one, so a dialog opened before that reply keeps the list it was handed.
            R.id.etAmount -> showQuantityUnitDialog(
                this,
                getString(R.string.menuAmount),
                quantityUnitId,
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setAmountText(v, label, value, unit, nutrition) },
                { unit -> applyQuantityUnit(this, unit) },
                units
            )

            // The nutrient branches below all follow one shape: a title, a unit label, the field's
            // current text, a setter from the companion object, and the same two false flags. The
            // branches differ only in strings and setter. Adding a field means adding a branch
            // here, a listener in onCreate, a setter, a line in fillFormFromJson and a bundle key
            // in submitForm.
            R.id.etCalorie -> showInputDialog(
                this,
                getString(R.string.calorie),
                getString(R.string.strUnitCalorie),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setCalorieText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etProtein -> showInputDialog(
                this,
                getString(R.string.protein),
                getString(R.string.strUnitG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setProteinText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etCarbohydrate -> showInputDialog(
                this,
                getString(R.string.carbohydrate),
                getString(R.string.strUnitG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setCarbohydrateText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etDietaryFiber -> showInputDialog(
                this,
                getString(R.string.dietary_fiber),
                getString(R.string.strUnitG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setDietaryFiberText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etSodium -> showInputDialog(
                this,
                getString(R.string.sodium),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setSodiumText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etCalcium -> showInputDialog(
                this,
                getString(R.string.calcium),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setCalciumText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etIron -> showInputDialog(
                this,
                getString(R.string.iron),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setIronText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminA -> showInputDialog(
                this,
                getString(R.string.vitamin_a),
                getString(R.string.strUnitMicroG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminAText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminE -> showInputDialog(
                this,
                getString(R.string.vitamin_e),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminEText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminB2 -> showInputDialog(
                this,
                getString(R.string.vitamin_b2),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminB2Text(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminB6 -> showInputDialog(
                this,
                getString(R.string.vitamin_b6),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminB6Text(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etFolate -> showInputDialog(
                this,
                getString(R.string.folate),
                getString(R.string.strUnitMicroG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setFolateText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etSaturated -> showInputDialog(
                this,
                getString(R.string.saturated),
                getString(R.string.strUnitG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setSaturatedText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etLipid -> showInputDialog(
                this,
                getString(R.string.fat),
                getString(R.string.strUnitG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setLipidText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etToushitsu -> showInputDialog(
                this,
                getString(R.string.toushitsu),
                getString(R.string.strUnitG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setToushitsuText(v, label, value, unit, nutrition) },
                false,
                false
            )

            // Salt's setter is the only one that goes through DecimalText.truncateToScale; all
            // other setters use truncateDecimal.
            R.id.etSalt -> showInputDialog(
                this,
                getString(R.string.salt),
                getString(R.string.strUnitG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setSaltText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etPotassium -> showInputDialog(
                this,
                getString(R.string.potassium),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setPotassiumText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etMagnesium -> showInputDialog(
                this,
                getString(R.string.magnesium),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setMagnesiumText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etZinc -> showInputDialog(
                this,
                getString(R.string.zinc),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setZincText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminD -> showInputDialog(
                this,
                getString(R.string.vitamin_d),
                getString(R.string.strUnitMicroG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminDText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminB1 -> showInputDialog(
                this,
                getString(R.string.vitamin_b1),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminB1Text(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etNiacin -> showInputDialog(
                this,
                getString(R.string.niacin),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setNiacinText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminB12 -> showInputDialog(
                this,
                getString(R.string.vitamin_b12),
                getString(R.string.strUnitMicroG),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminB12Text(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etVitaminC -> showInputDialog(
                this,
                getString(R.string.vitamin_c),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setVitaminCText(v, label, value, unit, nutrition) },
                false,
                false
            )

            R.id.etCholesterol -> showInputDialog(
                this,
                getString(R.string.cholesterol),
                getString(R.string.strUnitMilliGram),
                (v as TextView).text.toString(),
                { label, value, unit, nutrition -> setCholesterolText(v, label, value, unit, nutrition) },
                false,
                false
            )

            // The toolbar's right button saves immediately. No check runs before submitForm, which
            // itself turns non-positive or unparseable numbers into empty strings.
            R.id.btnRight -> submitForm()
        }
    }

    /**
     * 成功メソッド
     *
     * @param type   要求コード
     * @param result 結果
     */
    override fun onSuccess(type: Int, result: String) {

        // The save reply. RESULT_OK tells the caller that something was stored, and finish() then
        // applies the exit transition.
        if (type == 800) {      // マイメニュー登録

            setResult(Activity.RESULT_OK)
            finish()

        } else if (type == 801) {      // マイメニュー詳細

            // A Handler built without a looper binds to the current thread's looper. The form is
            // therefore filled in a later message on that looper, not inside this callback.
            val handler = Handler()
            val self = this

            handler.post { fillFormFromJson(result, self) }

        } else if (type == 809) {      // 数量単位を取得します

            // units is replaced rather than cleared, so any earlier reference to the old list
            // keeps its contents. Each element of "units" is a two-element JSON array read as [id,
            // name]. For example, [3,"g"] becomes IdNamePair(3, "g").
            units = ArrayList()
            try {
                val `object` = JSONObject(result)
                val array = `object`.getJSONArray("units")
                val max = array.length()
                for (i in 0 until max) {
                    val jsonArray = array.getJSONArray(i)
                    units
                        .add(
                            IdNamePair(jsonArray.getInt(0),
                                       jsonArray.getString(1)))
                }
            } catch (e: JSONException) {
                // On a parse error, entries added before the failing element stay in units, and
                // the error is only printed; the user is not told.
                e.printStackTrace()
            }

        }
    }

    /**
     * 失敗メソッド
     *
     * @param type   要求コード
     * @param result 失敗結果
     */
    override fun onFailure(type: Int, result: String) {
        // Every request number ends up here. A failed unit fetch leaves units as it was, and a
        // failed detail load leaves the form unfilled. In both cases the only effect is the
        // message shown.
        showError(result)
    }

    /**
     * アクティビティを作成します
     *
     * @param savedInstanceState 保存されたインスタンス
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_item_register)

        val intent = intent
        // The code extra decides edit mode. It picks the toolbar title below, and in submitForm it
        // picks the edit endpoint instead of add.
        if (null != intent.extras) {
            code = intent.extras?.getString("code") ?: ""
            // The detail is requested only on a fresh start. When savedInstanceState is present,
            // no 801 request is sent and fillFormFromJson does not run, so quantityUnitId, a plain
            // field, starts at 0 in the new instance.
            if (code.isNotEmpty() && null == savedInstanceState) {
                val bundle = Bundle()

                bundle.putString("method", "get")
                bundle.putString("action", "/myitem/detail/" + code)

                postBoolean(true)
                postResult(801, bundle)
            }
        }

        // The title resource depends on code, so code has to be read above before this call.
        setupToolbarWithNavigation(
            findViewById<Toolbar>(R.id.tb),
            getString(
                if (code.isNotEmpty()) R.string.myItemRegistrationEdit else R.string.myItemRegistration),
            1)

        // 右のバーボタンがタップする
        val btnRight = findViewById<View>(R.id.btnRight)
        // Every registration below routes taps to onClick. A view registered here with no matching
        // branch in onClick does nothing when tapped.
        btnRight.setOnClickListener(this)

        // 量はタップした
        val etAmount = findViewById<View>(R.id.etAmount)
        etAmount.setOnClickListener(this)
        // カロリーはタップした
        val etCalorie = findViewById<View>(R.id.etCalorie)
        etCalorie.setOnClickListener(this)
        // タンパク質はタップした
        val etProtein = findViewById<View>(R.id.etProtein)
        etProtein.setOnClickListener(this)
        // 炭水化物をタップする
        val etCarbohydrate = findViewById<View>(R.id.etCarbohydrate)
        etCarbohydrate.setOnClickListener(this)
        // 食物繊維はタップする
        val etDietaryFiber = findViewById<View>(R.id.etDietaryFiber)
        etDietaryFiber.setOnClickListener(this)
        // ナトリウムをタップします
        val etSodium = findViewById<View>(R.id.etSodium)
        etSodium.setOnClickListener(this)
        // カルシウムをタップします
        val etCalcium = findViewById<View>(R.id.etCalcium)
        etCalcium.setOnClickListener(this)
        // 鉄をタップします
        val etIron = findViewById<View>(R.id.etIron)
        etIron.setOnClickListener(this)
        // ビタミンAをタップします
        val etVitaminA = findViewById<View>(R.id.etVitaminA)
        etVitaminA.setOnClickListener(this)
        // ビタミンEをタップします
        val etVitaminE = findViewById<View>(R.id.etVitaminE)
        etVitaminE.setOnClickListener(this)
        // ビタミンB2をタップします
        val etVitaminB2 = findViewById<View>(R.id.etVitaminB2)
        etVitaminB2.setOnClickListener(this)
        // ビタミンB6をタップします
        val etVitaminB6 = findViewById<View>(R.id.etVitaminB6)
        etVitaminB6.setOnClickListener(this)
        // 葉酸をタップします
        val etFolate = findViewById<View>(R.id.etFolate)
        etFolate.setOnClickListener(this)
        // 飽和脂肪酸をタップします
        val etSaturated = findViewById<View>(R.id.etSaturated)
        etSaturated.setOnClickListener(this)
        // 脂質をタップします
        val etLipid = findViewById<View>(R.id.etLipid)
        etLipid.setOnClickListener(this)
        // 糖質をタップします
        val etToushitsu = findViewById<View>(R.id.etToushitsu)
        etToushitsu.setOnClickListener(this)
        // 食塩をタップします
        val etSalt = findViewById<View>(R.id.etSalt)
        etSalt.setOnClickListener(this)
        // カリウムをタップします
        val etPotassium = findViewById<View>(R.id.etPotassium)
        etPotassium.setOnClickListener(this)
        // マグネシウムをタップします
        val etMagnesium = findViewById<View>(R.id.etMagnesium)
        etMagnesium.setOnClickListener(this)
        // ZINCをタップする
        val etZinc = findViewById<View>(R.id.etZinc)
        etZinc.setOnClickListener(this)
        // ビタミンDをタップします
        val etVitaminD = findViewById<View>(R.id.etVitaminD)
        etVitaminD.setOnClickListener(this)
        // ビタミンB1をタップします
        val etVitaminB1 = findViewById<View>(R.id.etVitaminB1)
        etVitaminB1.setOnClickListener(this)
        // ナイアシンをタップします
        val etNiacin = findViewById<View>(R.id.etNiacin)
        etNiacin.setOnClickListener(this)
        // ビタミンB12をタップします
        val etVitaminB12 = findViewById<View>(R.id.etVitaminB12)
        etVitaminB12.setOnClickListener(this)
        // ビタミンCをタップします
        val etVitaminC = findViewById<View>(R.id.etVitaminC)
        etVitaminC.setOnClickListener(this)
        // コレステロールをタップします
        val etCholesterol = findViewById<View>(R.id.etCholesterol)
        etCholesterol.setOnClickListener(this)

        // Units are requested last. Until the 809 reply arrives, tapping the amount field passes
        // the empty initial list to the dialog.
        requestUnits()
    }

    /**
     * Static helpers used as dialog and response callbacks. The helpers that change activity state
     * receive the activity explicitly, because they have no instance of their own.
     */
    companion object {

        /**
         * Writes the amount back with DecimalText.truncateDecimal and 2. The callback must supply
         * a non-null amount, since !! throws otherwise; every setter below has the same
         * requirement on value.
         */
        private fun setAmountText(v: View, _label: String?, amount: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(amount!!, 2)
        }

        /**
         * Calorie passes 0 to truncateDecimal. So do sodium, calcium, vitamin A, folate,
         * potassium, magnesium, vitamin C and cholesterol.
         */
        private fun setCalorieText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        /**
         * Protein passes 1. So do carbohydrate, dietary fiber, iron, vitamin E, lipid, toushitsu,
         * zinc, vitamin D, niacin and vitamin B12.
         */
        private fun setProteinText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setCarbohydrateText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setDietaryFiberText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setSodiumText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        private fun setCalciumText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        private fun setIronText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setVitaminAText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        private fun setVitaminEText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        /**
         * Vitamin B2 passes 2, as do amount, vitamin B6, saturated and vitamin B1.
         */
        private fun setVitaminB2Text(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 2)
        }

        private fun setVitaminB6Text(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 2)
        }

        private fun setFolateText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        private fun setSaturatedText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 2)
        }

        private fun setLipidText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setToushitsuText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        /**
         * Salt passes 2 as well, but through truncateToScale rather than truncateDecimal.
         */
        private fun setSaltText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateToScale(value!!, 2)
        }

        private fun setPotassiumText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        private fun setMagnesiumText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        private fun setZincText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setVitaminDText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setVitaminB1Text(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 2)
        }

        private fun setNiacinText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setVitaminB12Text(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 1)
        }

        private fun setVitaminCText(v: View, _label: String?, value: String?, _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        private fun setCholesterolText(v: View, _label: String?, value: String?,
                                       _unit: String?, _nutrition: NutritionUnit?) {
            (v as TextView).text = DecimalText.truncateDecimal(value!!, 0)
        }

        /**
         * Runs when a unit is picked in the amount dialog. It keeps the id for submitForm and
         * shows the name beside the amount, so the stored id and the visible label change
         * together.
         */
        private fun applyQuantityUnit(activity: MyItemRegisterActivity, unit: IdNamePair) {
            activity.quantityUnitId = unit.id
            val tvAmountUnit: TextView = activity.findViewById(R.id.tvAmountUnit)
            tvAmountUnit.text = unit.name
        }

        /**
         * Applies the 801 detail reply to the form. getString and getInt throw JSONException for a
         * missing key. One absent key therefore stops filling at that point: fields set before it
         * show server values, and later ones keep their previous text.
         */
        private fun fillFormFromJson(result: String, activity: MyItemRegisterActivity) {
            try {
                val json = JSONObject(result)
                // org.json's getInt also accepts a numeric string, so "5" and 5 both give 5. The
                // id is stored before any view is touched.
                activity.quantityUnitId = json.getInt("quantity_unit_id")
                activity.findViewById<TextView>(R.id.tvAmountUnit).setText(json.getString("quantity_unit_name"))
                activity.findViewById<TextView>(R.id.etName).setText(json.getString("name"))
                val menuType = json.getString("menu_type")
                // menu_type "2" checks rbOut and "3" checks rbOther. Anything else, including "1"
                // or an unexpected value, checks rbMarket. submitForm maps the buttons back to the
                // same three numbers.
                if (menuType == "2") {
                    activity.findViewById<RadioButton>(R.id.rbOut).isChecked = true
                } else if (menuType == "3") {
                    activity.findViewById<RadioButton>(R.id.rbOther).isChecked = true
                } else {
                    activity.findViewById<RadioButton>(R.id.rbMarket).isChecked = true
                }
                // getString returns the text form of a JSON number too. Server values are
                // therefore written as received, without the truncation that the dialog setters
                // apply.
                activity.findViewById<TextView>(R.id.etAmount).setText(json.getString("gram"))

                val energy = json.getString("energy")
                when {
                    // Energy is the only field with a fallback. An empty string shows "0", while
                    // empty values for other nutrients are written as empty text. Saving that "0"
                    // again sends "", because readPositiveValue drops zero.
                    energy.isEmpty() -> activity.findViewById<TextView>(R.id.etCalorie).setText("0")
                    else -> activity.findViewById<TextView>(R.id.etCalorie).setText(json.getString("energy"))
                }

                activity.findViewById<TextView>(R.id.etProtein).setText(json.getString("protein"))
                activity.findViewById<TextView>(R.id.etCarbohydrate).setText(json.getString("carbohydrate"))
                activity.findViewById<TextView>(R.id.etDietaryFiber).setText(json.getString("dietary_fiber"))
                activity.findViewById<TextView>(R.id.etSodium).setText(json.getString("sodium"))
                activity.findViewById<TextView>(R.id.etCalcium).setText(json.getString("calcium"))
                activity.findViewById<TextView>(R.id.etIron).setText(json.getString("iron"))
                activity.findViewById<TextView>(R.id.etVitaminA).setText(json.getString("vitamin_a"))
                activity.findViewById<TextView>(R.id.etVitaminE).setText(json.getString("vitamin_e"))
                activity.findViewById<TextView>(R.id.etVitaminB2).setText(json.getString("vitamin_b2"))
                activity.findViewById<TextView>(R.id.etVitaminB6).setText(json.getString("vitamin_b6"))
                activity.findViewById<TextView>(R.id.etFolate).setText(json.getString("folate"))
                activity.findViewById<TextView>(R.id.etSaturated).setText(json.getString("saturated"))
                activity.findViewById<TextView>(R.id.etLipid).setText(json.getString("lipid"))
                activity.findViewById<TextView>(R.id.etToushitsu).setText(json.getString("toushitsu"))
                activity.findViewById<TextView>(R.id.etSalt).setText(json.getString("salt"))
                activity.findViewById<TextView>(R.id.etPotassium).setText(json.getString("potassium"))
                activity.findViewById<TextView>(R.id.etMagnesium).setText(json.getString("magnesium"))
                activity.findViewById<TextView>(R.id.etZinc).setText(json.getString("zinc"))
                activity.findViewById<TextView>(R.id.etVitaminD).setText(json.getString("vitamin_d"))
                activity.findViewById<TextView>(R.id.etVitaminB1).setText(json.getString("vitamin_b1"))
                activity.findViewById<TextView>(R.id.etNiacin).setText(json.getString("niacin"))
                activity.findViewById<TextView>(R.id.etVitaminB12).setText(json.getString("vitamin_b12"))
                activity.findViewById<TextView>(R.id.etVitaminC).setText(json.getString("vitamin_c"))
                activity.findViewById<TextView>(R.id.etCholesterol).setText(json.getString("cholesterol"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        private fun closeOnDiscardConfirmed(activity: MyItemRegisterActivity,
                                            _d: DialogInterface, _w: Int) {
            // Calls the overridden finish(), so discarding also plays the exit transition.
            activity.finish()
        }
    }

    /**
     * 送信フォーム
     */
    private fun submitForm() {
        // Builds the save request, whose reply returns as 800. The item name is sent exactly as
        // typed, with no trimming or empty check.
        val bundle = Bundle()
        bundle.putString("method", "post")

        // 新規なら追加、コードがあれば編集の API
        when {
            // New items go to the add endpoint, and existing ones go to the edit endpoint with
            // their code appended. Every nutrient below passes through readPositiveValue: iron
            // "1.5" is sent as "1.5", while "0" or empty is sent as "".
            code.isEmpty() -> bundle.putString("action", "/myitem/add")
            else -> bundle.putString("action", "/myitem/edit/" + code)
        }

        // 名前
        bundle.putString("name", findViewById<TextView>(R.id.etName).text.toString())

        // Market ラジオボタン
        val rbMarket = findViewById<RadioButton>(R.id.rbMarket)
        // The radio buttons are tested in the order Market, Out, Other and map to menu_type "1",
        // "2" and "3". If none is checked, the key is left out of the bundle.
        when {
            rbMarket.isChecked -> bundle.putString("menu_type", "1")
            else -> {
                // Out ラジオボタン
                val rbOut = findViewById<RadioButton>(R.id.rbOut)
                when {
                    rbOut.isChecked -> bundle.putString("menu_type", "2")
                    else -> {
                        // Other ラジオボタン
                        val rbOther = findViewById<RadioButton>(R.id.rbOther)
                        when {
                            rbOther.isChecked -> bundle.putString("menu_type", "3")
                        }
                    }
                }
            }
        }

        // 数量単位 ID
        bundle.putString("quantity_unit_id", quantityUnitId.toString())
        // 量
        bundle.putString("gram", readPositiveValue(R.id.etAmount))
        // カロリー
        bundle.putString("energy", readPositiveValue(R.id.etCalorie))
        // タンパク質
        bundle.putString("protein", readPositiveValue(R.id.etProtein))
        // 炭水化物
        bundle.putString("carbohydrate", readPositiveValue(R.id.etCarbohydrate))
        // 食物繊維
        bundle.putString("dietary_fiber", readPositiveValue(R.id.etDietaryFiber))
        // ナトリウム
        bundle.putString("sodium", readPositiveValue(R.id.etSodium))
        // カルシウム
        bundle.putString("calcium", readPositiveValue(R.id.etCalcium))
        // 鉄
        bundle.putString("iron", readPositiveValue(R.id.etIron))
        // ビタミンA
        bundle.putString("vitamin_a", readPositiveValue(R.id.etVitaminA))
        // ビタミンE
        bundle.putString("vitamin_e", readPositiveValue(R.id.etVitaminE))
        // ビタミンB2
        bundle.putString("vitamin_b2", readPositiveValue(R.id.etVitaminB2))
        // ビタミンB6
        bundle.putString("vitamin_b6", readPositiveValue(R.id.etVitaminB6))
        // 葉酸
        bundle.putString("folate", readPositiveValue(R.id.etFolate))
        // 飽和
        bundle.putString("saturated", readPositiveValue(R.id.etSaturated))
        // 脂質
        bundle.putString("lipid", readPositiveValue(R.id.etLipid))
        // 糖質
        bundle.putString("toushitsu", readPositiveValue(R.id.etToushitsu))
        // 食塩
        bundle.putString("salt", readPositiveValue(R.id.etSalt))
        // カリウム
        bundle.putString("potassium", readPositiveValue(R.id.etPotassium))
        // マグネシウム
        bundle.putString("magnesium", readPositiveValue(R.id.etMagnesium))
        // ZINC
        bundle.putString("zinc", readPositiveValue(R.id.etZinc))
        // ビタミンD
        bundle.putString("vitamin_d", readPositiveValue(R.id.etVitaminD))
        // ビタミンB1
        bundle.putString("vitamin_b1", readPositiveValue(R.id.etVitaminB1))
        // ナイアシン
        bundle.putString("niacin", readPositiveValue(R.id.etNiacin))
        // ビタミンB12
        bundle.putString("vitamin_b12", readPositiveValue(R.id.etVitaminB12))
        // ビタミンC
        bundle.putString("vitamin_c", readPositiveValue(R.id.etVitaminC))
        // コレステロール
        bundle.putString("cholesterol", readPositiveValue(R.id.etCholesterol))

        // quantity_unit_id is sent as "0" when no unit was loaded or chosen. The reply goes to
        // onSuccess, which closes with RESULT_OK, or to onFailure, which shows the error and keeps
        // the screen open with its entries.
        postBoolean(true)
        postResult(800, bundle)
    }

}
