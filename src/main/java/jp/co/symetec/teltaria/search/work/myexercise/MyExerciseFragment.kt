/*
 * Lists the user's own exercises on the shared work_my_list layout and passes each action to
 * WorkMyExerciseFragmentViewModel. The view model is shared by every fragment in the host
 * activity. Its uiModel drives the adapter's items, the list and guide visibility, and the edit
 * and complete buttons; the fragment keeps no state of its own. Adding and editing open
 * WorkSaveMyExerciseActivity through saveLauncher, and its return calls reloadKeepingMode.
 */
package jp.co.symetec.teltaria.search.work.myexercise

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
import app.exercise.ui.MyExerciseAdapter
import app.ui.binding.ActivityDetailBinding
import app.ui.setOnSafeClickListener
import home.observeWorkCount
import jp.co.symetec.teltaria.R
import search.work.myexercise.WorkMyExerciseFragmentViewModel

/**
 * The user's own exercises ("MY種目"): choosing one records it; in edit mode one is opened for
 * editing or deleted. With none registered a guide with a register button shows instead.
 */
class MyExerciseFragment : Fragment() {

    private val viewModel: WorkMyExerciseFragmentViewModel by activityViewModels()

    // After registering or editing, the list is loaded again in the mode it was in.
    private val saveLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The callback ignores the result code, so a cancelled return reloads as well.
        viewModel.reloadKeepingMode()
    }

    /**
     * Passing null opens the screen for a new exercise, and passing a code opens that exercise.
     * Nothing happens unless canUseMyExercise returns true.
     */
    private fun openSave(code: String?) {
        if (viewModel.canUseMyExercise()) {
            saveLauncher.launch(WorkSaveMyExerciseActivity.newIntent(requireActivity(), code))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view and ids are the same as ExerciseSetFragment's; the title and adapter set the
        // two screens apart.
        val binding = ActivityDetailBinding.bind(inflater.inflate(R.layout.work_my_list, container, false))
        binding.toolbar.setTitle(R.string.work_my_exercise_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        val adapter = MyExerciseAdapter(
            requireContext(),
            onSearch = { viewModel.setFilterKeyword(it) },
            onClickAdd = { openSave(null) },
            onClickDelete = { viewModel.deleteMyExercise(it.code) },
            onClickMyExercise = { mode, myExercise ->
                if (mode == ScreenMode.Edit) openSave(myExercise.code) else viewModel.selectCode(myExercise.code)
            },
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The observer is tied to the view's lifecycle, so it stops when the view goes and is not
        // doubled when the view is created again.
        viewModel.uiModel.observe(viewLifecycleOwner) { model ->
            adapter.submitList(model.items)
            binding.recyclerView.isVisible = model.isVisible
            binding.guide.isVisible = model.isHidden
            binding.editButton.isVisible = model.isDisplayMode
            binding.completeButton.isVisible = model.isEditMode
        }

        // The mode switches only in the view model; the buttons swap when uiModel emits.
        binding.editButton.setOnSafeClickListener { viewModel.setEditableListMode(ScreenMode.Edit) }
        binding.completeButton.setOnSafeClickListener { viewModel.setEditableListMode(ScreenMode.Display) }
        binding.registrationButton.setOnSafeClickListener { openSave(null) }
        observeWorkCount(binding.counterBinding.countText)
        binding.checkButton.setOnSafeClickListener { viewModel.finish() }
        return binding.root
    }
}
