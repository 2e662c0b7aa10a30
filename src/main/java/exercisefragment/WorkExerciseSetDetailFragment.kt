/*
 * Edits an exercise set through the activity's WorkSaveExerciseSetViewModel. The name field and
 * the exercise rows are redrawn from its LiveData, and every edit goes back through its methods.
 * Any other fragment that takes this view model from the same activity therefore sees the same
 * set. Saving hands the view model a callback that closes the activity.
 */
package exercisefragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.teltaria.util.NumericInputDialog
import app.ui.binding.FoodItemBinding
import app.ui.binding.FoodListEditBinding
import app.ui.setOnSafeClickListener
import app.workout.UnitType
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.work.exerciseset.WorkSaveExerciseSetViewModel

/**
 * The exercise set's form: its name and its exercises, each with its amount. Tapping an exercise
 * changes its amount, a long press removes it; the add button picks more exercises.
 */
class WorkExerciseSetDetailFragment : Fragment() {

    private val viewModel: WorkSaveExerciseSetViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FoodListEditBinding.bind(inflater.inflate(R.layout.work_exercise_set_form, container, false))
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        viewModel.titleResIdLive.observe(viewLifecycleOwner) { binding.toolbar.setTitle(it) }

        viewModel.nameLive.observe(viewLifecycleOwner) {
            // Only a name that differs is written back, so typing keeps the cursor where it is.
            if (binding.nameEdit.text.toString() != it) binding.nameEdit.setText(it)
        }
        // Each text change reaches setName, including the observer's own setText and the cancel
        // button's clear, which sends an empty name.
        binding.nameEdit.doAfterTextChanged { viewModel.setName(it.toString()) }
        binding.cancelButton.setOnSafeClickListener { binding.nameEdit.setText(null) }

        // Every emission clears the table and inflates one row per exercise, so each row's
        // listeners capture the current index and exercise.
        viewModel.exercisesLive.observe(viewLifecycleOwner) { exercises ->
            binding.tableList.removeAllViews()
            exercises.forEachIndexed { index, exercise ->
                val row = FoodItemBinding.bind(inflater.inflate(R.layout.work_exercise_set_row, binding.tableList, false))
                // The when covers every UnitType, so a new unit must be added here before this
                // compiles.
                val unit = getString(
                    when (exercise.unitType) {
                        UnitType.Steps -> R.string.strWorkAmountWalk
                        UnitType.Minutes -> R.string.strWorkAmount
                        UnitType.Calorie -> R.string.strUnitCalorie
                    }
                )
                row.nameText.text = exercise.name
                row.amountText.text = exercise.amount + unit
                row.calorieText.text = exercise.desc
                row.root.setOnSafeClickListener {
                    // The dialog's value is passed on only when it is non-null, and it is keyed by
                    // the exercise's code rather than its position.
                    NumericInputDialog.showValueDialog(requireContext(), exercise.name, unit) { _, value, _, _ ->
                        if (value != null) viewModel.updateAmount(exercise.code, value)
                    }
                }
                // Removal goes by the index captured at this rebuild. Returning true consumes the
                // long press, so the click listener does not also run.
                row.root.setOnLongClickListener {
                    viewModel.removeExercise(index)
                    true
                }
                binding.tableList.addView(row.root)
            }
        }

        binding.addButton.setOnSafeClickListener { viewModel.emitSuccess() }
        // The activity is closed from inside save's callback, not right after the call.
        binding.saveButton.setOnSafeClickListener { viewModel.save { requireActivity().finish() } }
        return binding.root
    }
}
