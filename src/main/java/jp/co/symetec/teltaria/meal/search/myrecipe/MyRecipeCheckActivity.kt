/*
 * Shows a recipe's name, material rows and total calories so the user can edit, delete or rescale
 * them before saving the recipe through the inherited postResult request. The recipe comes from an
 * intent extra, from saved state, or from a detail request made with its code. Every change to the
 * recipe ends in refreshMaterials, which rebuilds all rows from the recipe's material list. Saving
 * sends request 806 and detail loading sends 808; onSuccess receives each by that id, and a saved
 * recipe's code is returned to the caller as RESULT_OK.
 */
package jp.co.symetec.teltaria.meal.search.myrecipe

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.extension.fragmentTag
import app.teltaria.util.NumericInputDialog
import app.teltaria.util.ShareUtil
import app.decimal.DecimalText
import app.dailyrecord.NutritionUnit
import app.serving.MyRecipe
import app.serving.RecipeMaterial
import app.serving.ServingCount
import app.ui.binding.MealItemBinding
import app.ui.binding.MyMenuCheckBinding
import com.newrelic.agent.android.instrumentation.Instrumented
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class MyRecipeCheckActivity : BaseDrawerActivity(), View.OnClickListener, MyRecipeServingCalcDialogFragment.Callback {
    /**
     * The recipe being edited; every screen update reads from it, so rows, totals and the serving
     * controls match its current state.
     */
    private var recipe: MyRecipe? = null
    /**
     * Null until onCreate inflates it; several methods return early while it is null.
     */
    private var binding: MyMenuCheckBinding? = null

    private fun getBinding(): MyMenuCheckBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyMenuCheckBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        ShareUtil.setStatusBarColorById(this, R.color.textOrangeDark)

        setupToolbarWithNavigation(getBinding().tb, getString(R.string.myRecipeRegistration), 1)
        getBinding().btnRight.setOnClickListener(this)
        getBinding().btnAdd.setOnClickListener(this)
        getBinding().servingCalc.setOnClickListener(this)

        // Limits the recipe name to 30 characters.
        getBinding().etName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        getBinding().etName.setHint(R.string.hintMyRecipeName)

        // A non-null savedInstanceState means the activity was recreated, so the recipe saved in
        // onSaveInstanceState is used instead of the intent.
        if (savedInstanceState == null) {
            val code = intent.getStringExtra("code")
            if (code == null) {
                // With no code extra, a whole recipe object is expected under "myrecipe".
                recipe = intent.getSerializableExtra("myrecipe") as MyRecipe?
            } else {
                // With a code, only that code is known at first; name and materials arrive later
                // through request 808.
                recipe = MyRecipe(code)
                fetchRecipeDetail()
            }
        } else {
            recipe = savedInstanceState.getSerializable("myrecipe") as MyRecipe?
        }
        // Runs right away, so an intent or saved recipe shows at once; a recipe loaded by code
        // shows empty until its detail arrives.
        refreshMaterials(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (binding == null) {
            return
        }
        // The EditText text is copied in first, so the saved recipe keeps an unsaved name edit.
        recipe!!.name = getBinding().etName.text.toString()
        outState.putSerializable("myrecipe", recipe)
        super.onSaveInstanceState(outState)
    }

    public override fun onClick(v: View) {
        if (binding == null) {
            return
        }
        if (v == getBinding().btnRight) {
            confirmSave()
        } else if (v == getBinding().btnAdd) {
            val intent = Intent()
            // The typed name goes into the recipe before it is handed back, so the caller gets the
            // current name.
            recipe!!.name = getBinding().etName.text.toString()
            intent.putExtra("activity", "ACTIVITY_NAME_MY_RECIPE_REGISTER")
            intent.putExtra("myrecipe", recipe)
            // Returns the recipe as RESULT_CANCELED with an activity marker, which lets the caller
            // tell this "add more" exit apart from a finished save.
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        } else if (v == getBinding().servingCalc) {
            val dialog: DialogFragment = MyRecipeServingCalcDialogFragment.Companion.newInstance(recipe!!.servings)
            dialog.show(supportFragmentManager, dialog.fragmentTag())
        }
    }

    /**
     * Scales each material by the chosen count, then marks the recipe as one serving.
     */
    public override fun onServingsSelected(servings: Int) {
        val currentRecipe = recipe ?: return
        for (material in currentRecipe.materials) {
            material.applyServings(servings)
        }
        // Setting servings to 1 makes ServingCount single on the next refresh, so the calculator
        // button is turned off and the recipe cannot be scaled twice.
        currentRecipe.servings = 1
        refreshMaterials(false)
    }

    // 806: recipe saved, 808: recipe detail loaded
    public override fun onSuccess(id: Int, result: String) {
        if (id == 806) {
            // The result is handled in a later message on this thread rather than inside the
            // callback.
            Handler().post(Runnable { returnResultCode(result) })
        } else if (id == 808) {
            try {
                val json = JSONObject(result)
                recipe!!.name = json.getString("name")
                // Loaded materials replace the whole list, so no earlier entries stay.
                recipe!!.materials.clear()
                val materials = json.getJSONArray("materials")
                for (i in 0 until materials.length()) {
                    val o = materials.getJSONObject(i)
                    recipe!!.materials.add(RecipeMaterial(o.getString("name"),
                            o.getInt("item_id"),
                            o.getString("gram"), o.getDouble("cal100g"), o.getString("description")
                    ))
                }
                // populateName runs in a posted message; it fills the name field and rebuilds the
                // rows. If parsing fails, the name and rows stay unchanged.
                val handler = Handler()
                handler.post(Runnable { this.populateName() })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    public override fun onFailure(id: Int, result: String) {
        showErrorMessage(result)
    }

    public override fun onBackPressed() {
        // An open fragment is closed first; the exit dialog only appears when there is no fragment
        // to pop.
        if (supportFragmentManager.popBackStackImmediate()) {
            return
        }
        val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.dialogMyMenuEdit)
                .setPositiveButton(android.R.string.ok
                ) { dialogInterface, i -> this@MyRecipeCheckActivity.onExitConfirmed(dialogInterface, i) }
                .setNegativeButton(android.R.string.cancel, null)
        dialog.show()
    }

    private fun onExitConfirmed(dialogInterface: DialogInterface, i: Int) {
        finish()
    }

    /**
     * Every way of leaving, whether by save, add or back confirmation, runs through here, so all
     * of them use the same exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    /**
     * Reads the "code" of the saved recipe from the 806 response. If the JSON is malformed, only
     * the stack trace is printed and the activity stays open.
     */
    private fun returnResultCode(result: String) {
        try {
            val intent = Intent()
            intent.putExtra("code", JSONObject(result).getString("code"))
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    private fun confirmSave() {
        // A recipe with no code has never been saved, so it is added with no question asked.
        if (TextUtils.isEmpty(recipe!!.code)) {
            submitRecipe(true)
            return
        }
        // For a saved recipe, the positive button overwrites it through the edit action and the
        // negative button saves a new copy through the add action.
        val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.dialogMyRecipeMessage)
                .setPositiveButton(
                        R.string.dialogMyRecipePositive
                ) { dialog2, which -> this.onEdit(dialog2, which) }

                .setNegativeButton(
                        R.string.dialogMyRecipeNegative
                ) { dialog2, which -> this.onRegister(dialog2, which) }
        dialog.show()
    }

    private fun onEdit(dialogInterface: DialogInterface, i: Int) {
        submitRecipe(false)
    }

    private fun onRegister(dialogInterface: DialogInterface, i: Int) {
        submitRecipe(true)
    }

    /**
     * isRegister picks the add action; otherwise the edit action carries the recipe code in its
     * path.
     */
    private fun submitRecipe(isRegister: Boolean) {
        if (binding == null) {
            return
        }

        var materials: String
        try {
            // Materials are sent as an array of [itemId, gram] pairs; for example two materials
            // become [[id1,gram1],[id2,gram2]].
            val arrMaterials = JSONArray()
            for (material in recipe!!.materials) {
                val arrMaterial = JSONArray()
                arrMaterial.put(material.itemId)
                arrMaterial.put(material.gram)
                arrMaterials.put(arrMaterial)
            }
            materials = arrMaterials.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            // If building the JSON fails, the request is still sent with an empty material list.
            materials = "[]"
        }

        val params = Bundle()
        params.putString("method", "post")
        if (isRegister) {
            params.putString("action", "/myrecipe/add")
        } else {
            params.putString("action", "/myrecipe/edit/" + recipe!!.code)
        }
        // The name is read from the field here, not from recipe.name, so a name typed since the
        // last sync is the one sent.
        params.putString("name", getBinding().etName.text.toString())
        params.putString("materials", materials)
        this.postBoolean(true)
        this.postResult(806, params)
    }

    /**
     * Finds the name field by id and sets the loaded name; refreshMaterials(true) then sets it
     * again from the same recipe.
     */
    private fun populateName() {
        (this.findViewById<View>(R.id.etName) as EditText).setText(recipe!!.name)
        refreshMaterials(true)
    }

    private fun fetchRecipeDetail() {
        val params = Bundle()
        params.putString("method", "post")
        params.putString("action", "/myrecipe/detail/" + recipe!!.code)
        this.postBoolean(true)
        this.postResult(808, params)
    }

    /**
     * isFirstTime controls only the name field: later refreshes leave what the user typed.
     */
    private fun refreshMaterials(isFirstTime: Boolean) {
        if (binding == null) {
            return
        }

        val currentRecipe = recipe ?: return

        // The serving calculator, its help text and its divider show only for recipes from a web
        // recipe.
        getBinding().servingCalc.visibility = if (currentRecipe.fromWebRecipe) View.VISIBLE else View.GONE
        getBinding().servingHelp.visibility = if (currentRecipe.fromWebRecipe) View.VISIBLE else View.GONE
        getBinding().servingDivider.visibility = if (currentRecipe.fromWebRecipe) View.VISIBLE else View.GONE

        if (currentRecipe.fromWebRecipe) {
            // Single servings turn the button off; an invalid count and counts above one keep it
            // on and only change the help text.
            val servingCount: ServingCount = ServingCount(currentRecipe.servings)
            if (servingCount.isSingle()) {
                getBinding().servingHelp.text = "このレシピは1人分です"
                updateServingButton(false)
            } else if ((servingCount.isInvalid())) {
                getBinding().servingHelp.text = "2人分以上のレシピは1人分計算してください"
                updateServingButton(true)
            } else {
                getBinding().servingHelp.text = String.format("このレシピは%s人分です", servingCount.value())
                updateServingButton(true)
            }
        }

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // All rows are dropped and rebuilt from the list, so deletes, amount edits and rescaling
        // all show through this single path.
        getBinding().ll.removeAllViews()
        if (isFirstTime && !TextUtils.isEmpty(currentRecipe.name)) {
            getBinding().etName.setText(currentRecipe.name)
        }

        val materials: MutableList<RecipeMaterial>? = currentRecipe.materials
        if (materials != null && !materials.isEmpty()) {
            // Calories are summed exactly and rounded only for display, so the total may differ
            // from the sum of the rounded rows: 10.4 and 20.4 show as 10 and 20, but the total is
            // 30.8, shown as 31.
            var totalCal = BigDecimal(0)
            for (i in materials.indices) {
                val material = materials[i]
                val view = inflater.inflate(R.layout.item_check_list_row, getBinding().ll, false)
                val itemBinding: MealItemBinding = MealItemBinding.bind(view)
                itemBinding.delete.tag = material
                // The delete button holds its material as the tag; a tap removes that object from
                // the list and rebuilds the rows.
                itemBinding.delete.setOnClickListener(View.OnClickListener { v: View -> removeMaterial(currentRecipe, v) })
                val cal = material.calories()
                totalCal = totalCal.add(cal)
                // Each row's calories are rounded half-up to whole kcal, so 99.5 shows as 100
                // kcal.
                itemBinding.calorie.text = (cal.setScale(0, BigDecimal.ROUND_HALF_UP).toString() + " kcal")
                itemBinding.name.text = material.name
                itemBinding.amount.tag = material
                itemBinding.amount.text = String.format("%sg", material.gram)
                // The row position is passed as a string id through the amount dialog and turned
                // back into a list index in applyMaterialAmount.
                val index = i.toString()
                itemBinding.amount.setOnClickListener(View.OnClickListener { v: View -> editMaterialAmount(index, currentRecipe, v) })
                getBinding().ll.addView(itemBinding.root)
                inflater.inflate(R.layout.view_list_divider, getBinding().ll, true)
            }
            getBinding().tvCal.text = totalCal.setScale(0, BigDecimal.ROUND_HALF_UP).toString()
        } else {
            // An empty material list shows a total of 0 with no rows.
            getBinding().tvCal.text = "0"
        }
    }

    /**
     * Sets enabled state, background tint, text colour and icon tint together, so a disabled
     * button also looks greyed out.
     */
    private fun updateServingButton(enabled: Boolean) {
        getBinding().servingCalc.isEnabled = enabled
        getBinding().servingCalc.setBackgroundTintList(
            ContextCompat.getColorStateList(
                this,
                if (enabled) R.color.yellow_green else R.color.gray10
            )
        )
        getBinding().servingCalc.setTextColor(
            ContextCompat.getColor(
                this,
                if (enabled) R.color.textWhite else R.color.textWhiteTransparent
            )
        )
        getBinding().servingCalc.setIconTint(
            ContextCompat.getColorStateList(
                this,
                if (enabled) R.color.textWhite else R.color.textWhiteTransparent
            )
        )
    }

    private fun removeMaterial(recipe: MyRecipe, v: View) {
        // Removes the first element equal to the tagged material.
        recipe.materials.remove(v.tag)
        refreshMaterials(false)
    }

    /**
     * The dialog is given the row index as its id; the value it returns comes back with that id to
     * applyMaterialAmount.
     */
    private fun editMaterialAmount(index: String, recipe: MyRecipe, v: View) {
        val material = v.tag as RecipeMaterial
        NumericInputDialog.showCalorieDialog(this, material.name, material.description,
                getString(R.string.strUnitG), { id, value, label, unit -> applyMaterialAmount(recipe, id, value, label, unit) }, index)
    }

    private fun applyMaterialAmount(recipe: MyRecipe, id: String, value: String, label: String?, unit: NutritionUnit) {
        // The id is the row index set when the rows were built. The value passes through
        // DecimalText.truncateDecimal with 2 before it replaces that material's gram.
        recipe.materials[id.toInt()].gram = DecimalText.truncateDecimal(value, 2)
        refreshMaterials(false)
    }
}
