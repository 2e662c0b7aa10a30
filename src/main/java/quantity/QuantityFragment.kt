package quantity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.number.TwoDecimalValue
import app.ui.binding.QuantityEditBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel

/**
 * Last menu request step: whether the package holds the labelled quantity, an unknown one or a
 * different one typed in. Next contributes the menu.
 */
class QuantityFragment : Fragment() {

    private var binding: QuantityEditBinding? = null

    private var prefilling = false

    private val viewModel: MenuRequestActivityViewModel by activityViewModels { MenuRequestActivityViewModel.ViewModelFactory() }

    fun requireBinding(): QuantityEditBinding = binding!!

    fun requireViewModel(): MenuRequestActivityViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_menu_req_quantity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = QuantityEditBinding.bind(view)
        binding = b
        b.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
        b.quantityRadioGroup.setOnCheckedChangeListener { _, checkedId -> viewModel.onQuantityRadioChecked(checkedId) }
        b.differentQuantityClickArea.setOnClickListener { b.differentQuantityRadio.isChecked = true }
        b.quantityEdit.doAfterTextChanged { text ->
            if (prefilling) return@doAfterTextChanged
            TwoDecimalValue.parseOrNull(text?.toString())?.let {
                b.differentQuantityRadio.isChecked = true
                viewModel.onDecimalPlaceSelected(it)
            }
        }
        b.nextButton.setOnSafeClickListener { viewModel.onNextPressed() }

        viewModel.nutritionState.observe(viewLifecycleOwner) { state ->
            b.topText.text = state.menuTitle
            b.sameQuantityComment.text = state.quantityText
            if (b.quantityEdit.text.isEmpty()) {
                prefilling = true
                b.quantityEdit.setText(state.selectedQuantityText)
                prefilling = false
            }
            if (state.checkedRadioButtonId != View.NO_ID && b.quantityRadioGroup.checkedRadioButtonId != state.checkedRadioButtonId) {
                b.quantityRadioGroup.check(state.checkedRadioButtonId)
            }
            b.nextButton.isEnabled = state.flagged
        }
        // The text set back after a recreation is not typed either; onViewStateRestored ends this.
        prefilling = true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        prefilling = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
