/*
 * Shows the ingredient breakdown of an eaten food and lets the user edit it as a personal recipe.
 * onCreate hands the passed food to the view model and observes its recipe result. That result
 * builds one row per material and a rounded calorie total, and only then is load called. The edit
 * button opens the recipe check screen, or a purchase prompt when editing is not allowed.
 * onActivityResult opens further recipe screens named in returned data, and on an OK result for
 * the menu request it returns the code and food name and finishes.
 */
package jp.co.symetec.teltaria.meal.recorded

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.activity.viewModels
import analytics.AnalyticsEvent
import app.di.AppContainer
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.livedata.EventObserver
import app.billing3.ScreenEntryPoint
import app.screen.ScreenCode
import app.ui.binding.IngredientActivityBinding
import app.ui.binding.IngredientItemBinding
import app.ui.setOnSafeClickListener
import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood
import java.math.BigDecimal
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.meal.search.myrecipe.MyRecipeCheckActivity
import jp.co.symetec.teltaria.meal.search.myrecipe.MyRecipeRegisterActivity

class IngredientActivity : BaseDrawerActivity() {

    private val viewModel by viewModels<IngredientViewModel> { IngredientViewModel.Factory() }
    private lateinit var binding: IngredientActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContainer.getInstance().analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("pv_ingredients"))
        binding = IngredientActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbarWithNavigation(binding.toolbar, getString(R.string.ingredientTitle), 1)
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        binding.edit.setOnSafeClickListener(::onEditClick)
        // Shows the loading fragment while the view model reports isLoading.
        observeFragmentVisibility(viewModel.isLoading, getFragmentManagerBlock = { supportFragmentManager })

        observeApiErrors(liveData = viewModel.materialMenuResult)

        // The food is read from the extra that createIntent stores under EATEN_FOOD_KEY, and it is
        // set before load() runs at the end of onCreate.
        viewModel.setSelectedFood(intent.getParcelableExtra(EATEN_FOOD_KEY))

        viewModel.myRecipeResult.observe(this, EventObserver { result ->
            binding.name.text = result.myRecipe.name
            val mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The total adds the unrounded calories and is rounded only once at the end, so it can
            // differ from the sum of the shown rows. For example, 10.4 + 10.4 shows rows of 10 and
            // 10 but a total of 21.
            var total = BigDecimal(0)
            val size = result.myRecipe.materials.size
            result.myRecipe.materials.forEachIndexed { index, material ->
                val itemBinding = IngredientItemBinding.inflate(layoutInflater, binding.ll, true)
                itemBinding.name.text = material.name
                total += material.calories()
                itemBinding.cal.text = "${material.calories().setScale(0, BigDecimal.ROUND_HALF_UP)} kcal"
                itemBinding.gram.text = material.gram.toString() + getString(R.string.strUnitG)
                // Dividers go only between rows: 3 materials get dividers after index 0 and 1.
                // With no materials there are no rows and the total is 0.
                if (index != size - 1) {
                    mInflater.inflate(R.layout.view_list_divider, binding.ll, true)
                }
            }
            binding.calories.text = total.setScale(0, BigDecimal.ROUND_HALF_UP).toString()

            binding.desc.text = result.description
            // The description is hidden when it is null or empty.
            binding.desc.visibility = if (result.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The content stays hidden until the first recipe result arrives.
            binding.parent.visibility = View.VISIBLE
        })
        viewModel.load()
    }

    private fun onBackClick(view: View) {
        // Leaving by the toolbar always reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onEditClick(view: View) {
        showMyRecipeOptions()
    }

    private fun showMyRecipeOptions() {
        AppContainer.getInstance().analyticsTracker().get().track(AnalyticsEvent.TapZairyouEditEvent())
        viewModel.run {
            // A recipe-based food is identified to the check screen by its id under "code".
            // Otherwise the menu's recipe object, which may be null, is passed under "myrecipe".
            if (canEditMenu()) {
                val intent = Intent(this@IngredientActivity, MyRecipeCheckActivity::class.java)
                if (isMyRecipe())
                    intent.putExtra("code", selectedFoodId)
                else
                    intent.putExtra("myrecipe", menu?.myRecipe)
                // The MY_MENU request code routes the reply into onActivityResult below.
                startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
            } else {
                // Shown when canEditMenu() is false. Close and Cancel only dismiss the dialog,
                // while OK also opens the purchase screen.
                val dialog = Dialog(this@IngredientActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_pre_myrecipe)
                dialog.findViewById<View>(R.id.close).setOnClickListener { onCloseClick(dialog, it) }
                dialog.findViewById<View>(R.id.btnCancel).setOnClickListener { onCancelClick(dialog, it) }
                dialog.findViewById<View>(R.id.btnOK).setOnClickListener { onOkClick(dialog, this@IngredientActivity, it) }
                dialog.show()
            }
        }
    }

    private fun onCloseClick(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    private fun onCancelClick(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    private fun onOkClick(dialog: Dialog, activity: IngredientActivity, view: View) {
        dialog.cancel()
        activity.startActivity(
                BillingPurchaseActivity.createIntent(activity, ScreenEntryPoint.MyRecipeArrange)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without result data nothing happens here, whatever the result code.
        data ?: return

        // The returned "activity" extra names the next screen to open. The recipe is forwarded,
        // and the MY_MENU request code keeps later replies coming back here.
        if ("ACTIVITY_NAME_MY_RECIPE_CHECK" == data.getStringExtra("activity")) {
            val intent = Intent(this@IngredientActivity, MyRecipeCheckActivity::class.java)
            intent.putExtra("myrecipe", data.getSerializableExtra("myrecipe"))
            startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
        }
        if ("ACTIVITY_NAME_MY_RECIPE_REGISTER" == data.getStringExtra("activity")) {
            val intent = Intent(this@IngredientActivity, MyRecipeRegisterActivity::class.java)
            intent.putExtra("myrecipe", data.getSerializableExtra("myrecipe"))
            // The register screen is opened with isFood set to true.
            intent.putExtra("isFood", true)
            startActivityForResult(intent, ScreenCode.MY_MENU.requestCode)
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
        }
        // This check is independent of the two above. An OK reply for MY_MENU hands back the
        // returned code and finishes this screen, even if a next screen was just started.
        if (resultCode == Activity.RESULT_OK && requestCode == ScreenCode.MY_MENU.requestCode) {
            val intent = Intent()
            intent.putExtra("code", data.getStringExtra("code"))
            // The "id" extra carries the selected food's name.
            intent.putExtra("id", viewModel.selectedFoodName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        private const val EATEN_FOOD_KEY = "EATEN_FOOD_KEY"

        /**
         * Builds the launch intent with the food extra that onCreate reads.
         */
        fun createIntent(activity: Activity, eatenFood: EatenFood) = Intent(activity, IngredientActivity::class.java)
                .apply { putExtra(EATEN_FOOD_KEY, eatenFood) }
    }
}
