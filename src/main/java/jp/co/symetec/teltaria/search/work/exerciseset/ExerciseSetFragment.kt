/*
 * Lists the user's exercise sets on the shared work_my_list layout and hands every tap to
 * WorkExerciseSetViewModel. The view model is scoped to the host activity, so all fragments of
 * that activity share one instance. Its exerciseSetStates alone decides the list items, whether
 * the guide shows, and which of the edit and complete buttons is visible. Registering and editing
 * go out to WorkSaveExerciseSetActivity through saveLauncher, and the list is refreshed when that
 * screen returns.
 */
package jp.co.symetec.teltaria.search.work.exerciseset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.dailyrecord.ScreenMode
import app.exercise.ui.ExerciseListAdapter
import app.ui.binding.ActivityDetailBinding
import app.ui.setOnSafeClickListener
import home.observeWorkCount
import jp.co.symetec.teltaria.R
import workout.ui.WorkExerciseSetViewModel

/**
 * The user's exercise sets ("MYセット"): choosing one records it; in edit mode one is opened for
 * editing or deleted. With none registered a guide with a register button shows instead.
 */
class ExerciseSetFragment : Fragment() {

    private val viewModel: WorkExerciseSetViewModel by activityViewModels()

    // After registering or editing, the list is loaded again in the mode it was in.
    private val saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Runs for any result code, a cancelled return included.
        viewModel.refreshExerciseSetWithMode()
    }

    /**
     * A null code comes from the add and registration buttons, and a set's code from a tap in edit
     * mode. When canEdit is false the tap does nothing.
     */
    private fun openSave(code: String?) {
        if (viewModel.canEdit) {
            saveLauncher.launch(WorkSaveExerciseSetActivity.createIntent(requireActivity(), code))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout and binding are the same ones MyExerciseFragment uses; only the title and the
        // adapter differ.
        val binding = ActivityDetailBinding.bind(inflater.inflate(R.layout.work_my_list, container, false))
        binding.toolbar.setTitle(R.string.work_exercise_set_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        val adapter = ExerciseListAdapter(
            requireContext(),
            onSearch = { viewModel.setTitle(it) },
            onClickAdd = { openSave(null) },
            onClickDelete = { viewModel.deleteExerciseSet(it.code) },
            onClickExerciseSet = { mode, exerciseSet ->
                if (mode == ScreenMode.Edit) openSave(exerciseSet.code) else viewModel.postMessage(exerciseSet.code)
            },
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // re-created view never gets a second one.
        viewModel.exerciseSetStates.observe(viewLifecycleOwner) { model ->
            adapter.submitList(model.items)
            binding.recyclerView.isVisible = model.hasExercises
            binding.guide.isVisible = model.isEmptyState
            binding.editButton.isVisible = model.isDisplayMode
            binding.completeButton.isVisible = model.isEditMode
        }

        // Both buttons only set the mode. Their visibility changes when the next state arrives in
        // the observer above.
        binding.editButton.setOnSafeClickListener { viewModel.setMode(ScreenMode.Edit) }
        binding.completeButton.setOnSafeClickListener { viewModel.setMode(ScreenMode.Display) }
        binding.registrationButton.setOnSafeClickListener { openSave(null) }
        observeWorkCount(binding.counterBinding.countText)
        binding.checkButton.setOnSafeClickListener { viewModel.signalDone() }
        return binding.root
    }
}
