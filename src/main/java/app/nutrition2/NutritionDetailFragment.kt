/*
 * Lets the user edit the nutrition values and serving unit of a menu held in an activity-scoped
 * MenuRequestActivityViewModel. onCreateView inflates the form and wires the toolbar back button
 * and the next button to the view model. It also observes listState to redraw the form and
 * attaches an edit dialog to every nutrient field. Each committed edit goes through
 * updateNutrition or a direct updateMenu call, so it only changes view-model state. The view model
 * then emits a new listState, which bindMenuState copies back into the views, so the views always
 * follow the view model. The unit picker builds its choices from viewModel.selectedItems and
 * writes the chosen name back through updateMenu.
 */
package app.nutrition2

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.extension.setEditTextIfChanged
import app.extension.setTextViewIfChanged
import app.extension.setupToolbar
import app.food2.FoodNutrient
import app.ui.binding.NutrientFormBinding
import app.ui.input.DecimalInputType
import app.ui.input.IntegerInputType
import app.ui.input.TextInputType
import app.ui.input.setUnitEditListener
import app.ui.setOnSafeClickListener
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel

/**
 * Screen that edits the nutrient table of the menu. It keeps no menu data of its own: every value
 * shown comes from listState, and every change is sent back to the shared view model.
 */
@Instrumented
class NutritionDetailFragment : Fragment(), TraceFieldInterface {

    /**
     * Non-null view of _binding for code that runs while the view exists. Reading it before
     * onCreateView has bound the layout, or after onDestroyView has cleared it, throws a
     * NullPointerException.
     */
    private val binding: NutrientFormBinding
        get() = _binding!!

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var _binding: NutrientFormBinding? = null

    /**
     * Trace handle for TraceMachine, stored by _nr_setTrace and passed to enterMethod at the start
     * of onCreateView. It stays null until something calls the setter.
     */
    @JvmField
    var trace: Trace? = null

    /**
     * Scoped to the host activity rather than to this fragment. Other screens of the same activity
     * therefore share the same menu state, and edits made here are still there after this
     * fragment's view is destroyed.
     */
    private val viewModel: MenuRequestActivityViewModel by activityViewModels { MenuRequestActivityViewModel.ViewModelFactory() }

    /**
     * Part of TraceFieldInterface: the trace handed in here becomes the parent used by
     * onCreateView's TraceMachine calls.
     */
    override fun _nr_setTrace(trace: Trace?) {
        this.trace = trace
    }

    /**
     * Builds the form and registers every listener before the view is returned. The observer and
     * the dialog callbacks all go through the view model, so none of them touch the views directly
     * except via bindMenuState.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Opens a trace span that is closed by TraceMachine.exitMethod just before the view is
        // returned.
        TraceMachine.enterMethod(trace, "NutritionDetailFragment#onCreateView", null)
        val view = inflater.inflate(R.layout.fragment_menu_req_edit_nutrition, container, false)
        // The layout is inflated by resource ID and then bound, so NutrientFormBinding must match
        // the ids in fragment_menu_req_edit_nutrition.
        _binding = NutrientFormBinding.bind(view)

        (activity as? AppCompatActivity)?.setupToolbar(binding.toolbar, mode = BaseDrawerActivity.NavigationMode.Back)
        // Back navigation goes to the view model instead of popping the fragment here, so the view
        // model decides what leaving this screen does.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackPressed()
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. This keeps
        // bindMenuState from reading the binding after onDestroyView has set it to null.
        viewModel.listState.observe(viewLifecycleOwner) {
            bindMenuState(it)
        }

        // Next is only sent to the view model. Whether it can be pressed is controlled by
        // bindMenuState through listState.isComplete.
        binding.btnNext.setOnSafeClickListener {
            viewModel.onNextPressed()
        }

        // Opens the unit picker dialog built in onUnitChangeClicked.
        binding.quantityUnit.setOnSafeClickListener {
            onUnitChangeClicked()
        }

        // Each nutrient follows the same pattern. The first value from the dialog goes to
        // nutritionFacts and the second to nutritionDetails. The copy starts from the view model's
        // values at callback time, so only this one field changes and earlier edits to other
        // fields are kept. Fields with IntegerInputType also pass isDecimal = false, while the
        // decimal and text ones keep the default.
        binding.energy.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.menuReqEnergyStart),
            requireActivity().getString(R.string.strUnitCalorie),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(calorie = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(calorie = newForms)
            )
        }

        // Like every nutrient callback here, this one uses !! on getNutritionFacts and
        // getNutritionDetails. If the view model holds null for either one when a dialog commits,
        // the callback throws instead of skipping the update.
        binding.protein.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.protein),
            requireActivity().getString(R.string.strUnitG),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(protein = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(protein = newForms)
            )
        }

        binding.carbohydrate.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.carbohydrate),
            requireActivity().getString(R.string.strUnitG),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(carbohydrate = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(carbohydrate = newForms)
            )
        }

        binding.fiber.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.dietary_fiber),
            requireActivity().getString(R.string.strUnitG),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(dietaryFiber = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(dietaryFiber = newForms)
            )
        }

        binding.sodium.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.sodium),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(sodium = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(sodium = newForms)
            )
        }

        // Salt is measured in grams like protein, but it is given TextInputType rather than
        // DecimalInputType as its converter. So the value entered in its dialog is handled by a
        // different converter than the other gram fields.
        binding.salt.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.menuReqSaltStart),
            requireActivity().getString(R.string.strUnitG),
            forceInitialValue = true,
            isDecimal = true,
            converter = TextInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(salt = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(salt = newForms)
            )
        }

        binding.calcium.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.calcium),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(calcium = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(calcium = newForms)
            )
        }

        binding.iron.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.iron),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(iron = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(iron = newForms)
            )
        }

        binding.vitaminA.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_a),
            requireActivity().getString(R.string.strUnitMicroG),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminA = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminA = newForms)
            )
        }

        binding.vitaminE.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_e),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminE = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminE = newForms)
            )
        }

        // Vitamins B1, B2 and B6 and saturated fat also use TextInputType. Changing one of them to
        // DecimalInputType changes what reaches the callback as newMenu and newForms.
        binding.vitaminB1.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_b1),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = true,
            converter = TextInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminB1 = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminB1 = newForms)
            )
        }

        binding.vitaminB2.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_b2),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = true,
            converter = TextInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminB2 = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminB2 = newForms)
            )
        }

        binding.vitaminB6.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_b6),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = true,
            converter = TextInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminB6 = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminB6 = newForms)
            )
        }

        binding.folate.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.folate),
            requireActivity().getString(R.string.strUnitMicroG),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(folate = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(folate = newForms)
            )
        }

        binding.saturated.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.saturated),
            requireActivity().getString(R.string.strUnitG),
            forceInitialValue = true,
            isDecimal = true,
            converter = TextInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(saturatedFattyAcid = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(saturatedFattyAcid = newForms)
            )
        }

        binding.fat.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.fat),
            requireActivity().getString(R.string.strUnitG),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(fat = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(fat = newForms)
            )
        }

        binding.toushitsu.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.toushitsu),
            requireActivity().getString(R.string.strUnitG),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(sugar = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(sugar = newForms)
            )
        }

        binding.potassium.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.potassium),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(potassium = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(potassium = newForms)
            )
        }

        binding.magnesium.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.magnesium),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(magnesium = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(magnesium = newForms)
            )
        }

        binding.zinc.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.zinc),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(zinc = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(zinc = newForms)
            )
        }

        binding.vitaminD.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_d),
            requireActivity().getString(R.string.strUnitMicroG),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminD = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminD = newForms)
            )
        }

        binding.niacin.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.niacin),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(niacin = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(niacin = newForms)
            )
        }

        binding.vitaminB12.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_b12),
            requireActivity().getString(R.string.strUnitMicroG),
            forceInitialValue = true,
            isDecimal = true,
            converter = DecimalInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminB12 = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminB12 = newForms)
            )
        }
        // Vitamin C is registered as an integer field in milligrams, the same way as sodium,
        // calcium, potassium, magnesium and cholesterol.
        binding.vitaminC.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.vitamin_c),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(vitaminC = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(vitaminC = newForms)
            )
        }

        binding.cholesterol.setUnitEditListener(
            activity,
            requireActivity().getString(R.string.cholesterol),
            requireActivity().getString(R.string.strUnitMilliGram),
            forceInitialValue = true,
            isDecimal = false,
            converter = IntegerInputType()
        ) { newMenu, newForms ->
            updateNutrition(
                newNutritionFacts = viewModel.getNutritionFacts()!!.copy(cholesterol = newMenu),
                newNutritionDetails = viewModel.getNutritionDetails()!!.copy(cholesterol = newForms)
            )
        }

        // Closes the span opened by enterMethod. It must stay before the return so that the whole
        // setup is timed and the span is closed.
        TraceMachine.exitMethod()
        return view
    }

    /**
     * The fragment can outlive its view, for example on the back stack. Dropping the binding here
     * releases the view tree, and any later use of binding fails loudly instead of touching
     * detached views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Replaces both nutrient objects in a single updateMenu call, so observers see one new menu
     * state per edit instead of two. The first argument becomes nutrient and the second becomes
     * nutrientRangeMax, and all other menu fields are carried over by copy.
     */
    private fun updateNutrition(newNutritionFacts: FoodNutrient, newNutritionDetails: FoodNutrient) {
        viewModel.updateMenu { oldMenu ->
            oldMenu.copy(nutrient = newNutritionFacts, nutrientRangeMax = newNutritionDetails)
        }
    }

    /**
     * Copies one listState snapshot into the form; it runs on every emission from the view model.
     * It writes through the IfChanged helpers and reads nothing back from the views, so the view
     * model remains the only source of values.
     */
    private fun bindMenuState(listState: NutritionDetailUiModel) {
        // When there are no quantity units, the whole content area is hidden, but the fields below
        // are still filled in.
        binding.content.isVisible = listState.hasQuantityUnits
        binding.foodName.setTextViewIfChanged(listState.userContributedMenu.foodName.name)
        binding.quantityEdit.setEditTextIfChanged(listState.servingSize)
        // The quantity dialog is registered inside the block passed with the unit label. The
        // dialog's unit text is therefore taken from listState.title, the same string shown on the
        // unit label.
        binding.quantityUnit.setTextViewIfChanged(listState.title) {
            // A null newMenu keeps the previous nutritionPackageQuantity, so clearing the dialog
            // does not blank the stored quantity. newForms is ignored here.
            binding.quantityEdit.setUnitEditListener(
                activity,
                requireActivity().getString(R.string.menuReqQuantityStartStart),
                listState.title,
                isDecimal = true,
                converter = TextInputType()
            ) { newMenu, newForms ->
                viewModel.updateMenu { oldMenu ->
                    oldMenu.copy(nutritionPackageQuantity = newMenu ?: oldMenu.nutritionPackageQuantity)
                }
            }
        }

        // Each nutrient view gets the matching string from listState. The order does not matter
        // because each call writes only its own view; for example, vitaminB1 is bound after
        // vitaminD without any effect on the others.
        binding.energy.setEditTextIfChanged(listState.calories)
        binding.protein.setEditTextIfChanged(listState.protein)
        binding.carbohydrate.setEditTextIfChanged(listState.carbohydrates)
        binding.fiber.setEditTextIfChanged(listState.dietaryFiber)
        binding.sodium.setEditTextIfChanged(listState.sodium)
        binding.salt.setEditTextIfChanged(listState.salt)
        binding.calcium.setEditTextIfChanged(listState.calcium)
        binding.iron.setEditTextIfChanged(listState.iron)
        binding.vitaminA.setEditTextIfChanged(listState.vitaminA)
        binding.vitaminE.setEditTextIfChanged(listState.vitaminE)
        binding.vitaminB2.setEditTextIfChanged(listState.vitaminB2)
        binding.vitaminB6.setEditTextIfChanged(listState.vitaminB6)
        binding.folate.setEditTextIfChanged(listState.folate)
        binding.fat.setEditTextIfChanged(listState.fat)
        // The toushitsu view shows listState.sugar, the same field its edit callback writes as
        // sugar.
        binding.toushitsu.setEditTextIfChanged(listState.sugar)
        binding.potassium.setEditTextIfChanged(listState.potassium)
        binding.magnesium.setEditTextIfChanged(listState.magnesium)
        binding.zinc.setEditTextIfChanged(listState.zinc)
        binding.vitaminD.setEditTextIfChanged(listState.vitaminD)
        binding.vitaminB1.setEditTextIfChanged(listState.vitaminB1)
        binding.niacin.setEditTextIfChanged(listState.niacin)
        binding.vitaminB12.setEditTextIfChanged(listState.vitaminB12)
        binding.vitaminC.setEditTextIfChanged(listState.vitaminC)
        binding.cholesterol.setEditTextIfChanged(listState.cholesterol)
        binding.saturated.setEditTextIfChanged(listState.saturatedFattyAcid)
        // Next becomes enabled only when the view model reports the menu as complete, so the
        // button follows edits without any check in this fragment.
        binding.btnNext.isEnabled = listState.isComplete
    }

    /**
     * Shows a NumberPicker of the names in viewModel.selectedItems, preselecting the entry equal
     * to the current food name. On OK, the chosen name is written to foodQuantityUnit.
     */
    private fun onUnitChangeClicked() {
        // lastIndex is size minus one, so it is -1 when selectedItems is empty.
        val selectedIndex = viewModel.selectedItems.lastIndex
        val size = viewModel.selectedItems.size
        // The array starts with placeholder index strings. The loop below covers 0..selectedIndex,
        // which is every slot, so all of them are replaced by item names.
        val displayedValues = Array(size) {
            it.toString()
        }
        var index = 0
        // Example: for the names g, piece and cup with a food name of piece, index ends as 1. With
        // no match, index stays 0. With duplicate names, the last match wins because the loop
        // keeps overwriting index. An empty list gives 0..-1, so the loop does not run.
        for (i in 0..selectedIndex) {
            displayedValues[i] = viewModel.selectedItems[i].name
            if (viewModel.getFoodName() == displayedValues[i]) {
                index = i
            }
        }
        val builder = AlertDialog.Builder(activity)
        // The picker's range is 0..selectedIndex, which matches the array length, so each position
        // maps one-to-one to an entry of selectedItems.
        val numberPicker = NumberPicker(builder.context).apply {
            this.displayedValues = displayedValues
            this.minValue = 0
            this.maxValue = selectedIndex
            // Sets the preselected entry; it is set after minValue and maxValue so that it falls
            // inside the new range.
            this.value = index
        }
        // Cancel passes a null listener, so it only closes the dialog. OK reads numberPicker.value
        // when it is clicked and looks the name up in selectedItems again at that moment.
        builder
            .setTitle(R.string.unit)
            .setView(numberPicker)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.updateMenu { oldMenu ->
                    oldMenu.copy(foodQuantityUnit = viewModel.selectedItems[numberPicker.value].name)
                }
            }
            .show()
    }
}
