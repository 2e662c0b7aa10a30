/*
 * Shows a bottom sheet that lists every NutritionType as a tappable row, each marked with its
 * intake status taken from graph values the caller passes in. show() replaces any sheet already
 * under the tag and stores the values in the arguments, and onViewCreated reads them back to build
 * one row per type. Tapping a row posts the type's id as a fragment result under the tag key and
 * then closes the sheet. getResultId pulls that id out of the result bundle. The view binding
 * exists only between onViewCreated and onDestroyView.
 */
package jp.co.symetec.teltaria.advice.nutrition

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.ErrorLabelBinding
import app.ui.binding.FragmentNutritionChangeBottomSheetBinding
import app.nutrition.graph.NutritionGraphProperty
import jp.co.symetec.teltaria.R

class NutritionChangeBottomSheet() : BottomSheetDialogFragment() {

    private var binding: FragmentNutritionChangeBottomSheetBinding? = null

    /**
     * Throws when called before onViewCreated or after onDestroyView, because binding is null
     * then.
     */
    private fun requireBinding(): FragmentNutritionChangeBottomSheetBinding = binding!!

    companion object {

        // Used both as the fragment tag and as the fragment result request key
        private const val TAG = "NutritionChangeBottomSheetDialogFragment"
        private const val ARG_KEY_NUTRITION_GRAPH_VALUES = "graph_values"
        private const val RESULT_NUTRITION_PROPERTY = "result_after_nutrition"

        fun show(
            fragmentManager: FragmentManager,
            graphValues: Array<out NutritionGraphProperty>
        ): NutritionChangeBottomSheet {
            // Dismisses an earlier sheet with the same tag so two copies are not stacked; a
            // fragment under that tag that is not this class is left alone.
            fragmentManager.findFragmentByTag(TAG)?.let { fragment ->
                (fragment as? NutritionChangeBottomSheet)?.dismissAllowingStateLoss()
            }
            // The graph values travel in the arguments, and onViewCreated reads them back with
            // getSerializable under the same key.
            return NutritionChangeBottomSheet().also { sheet ->
                sheet.arguments = bundleOf(
                    Pair(ARG_KEY_NUTRITION_GRAPH_VALUES, graphValues)
                )
                sheet.show(fragmentManager, TAG)
            }
        }

        /**
         * Returns null for a null bundle or for one without the id key, such as a result not
         * posted by onOptionClick.
         */
        fun getResultId(bundle: Bundle?): String? {
            return bundle?.getString(RESULT_NUTRITION_PROPERTY)
        }

        private fun onOptionClick(
            fragment: NutritionChangeBottomSheet,
            nutritionProperty: NutritionType,
            v: View
        ) {
            // The result is keyed by TAG, so only a listener registered for that request key
            // receives the id.
            fragment.setFragmentResult(
                TAG,
                bundleOf(RESULT_NUTRITION_PROPERTY to nutritionProperty.id)
            )
            fragment.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_nutrition_change_bottom_sheet, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentNutritionChangeBottomSheetBinding.bind(view)

        val graphValues = when {
            // From API 33 the typed getter checks the class itself and returns null on a mismatch.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                arguments?.getSerializable(
                    ARG_KEY_NUTRITION_GRAPH_VALUES,
                    Array<NutritionGraphProperty>::class.java
                )
            }

            else -> {
                // Older APIs use the untyped getter; the safe cast turns a missing or mismatched
                // value into null, and orEmpty then gives an empty array, so every row gets a null
                // graph.
                arguments?.getSerializable(ARG_KEY_NUTRITION_GRAPH_VALUES) as? Array<NutritionGraphProperty>
            }
        }.orEmpty()

        // Clears the container so that it holds exactly one row per NutritionType.
        requireBinding().nutritionItems.removeAllViews()
        NutritionType.values().forEach { nutritionProperty ->
            val itemBinding = ErrorLabelBinding.bind(
                layoutInflater.inflate(
                    R.layout.layout_nutrition_change_bottom_sheet_item,
                    requireBinding().nutritionItems,
                    false
                ).also(requireBinding().nutritionItems::addView)
            )
            itemBinding.label.setText(nutritionProperty.titleRes)

            // find takes the first graph whose key equals the type's id; when nothing matches,
            // null is passed to the status binder.
            NutritionIntakeState.bindIntakeStatus(
                itemBinding.inadequate,
                graphValues.find { graph -> graph.key == nutritionProperty.id }
            )

            // The listener captures this sheet, so a tap posts the result from the sheet that
            // shows the row.
            itemBinding.container.setOnClickListener { v ->
                onOptionClick(
                    this,
                    nutritionProperty,
                    v
                )
            }
        }
    }
}
