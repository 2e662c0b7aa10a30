package jp.co.symetec.teltaria.search.work.myexercise

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.teltaria.util.NumericInputDialog
import app.teltaria.util.ShareUtil
import app.decimal.DecimalText
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.overlay.hideKeyboard
import app.ui.binding.WorkSaveMyExerciseBinding
import app.ui.setOnSafeClickListener
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

class WorkSaveMyExerciseActivity : BaseDrawerActivity() {
    /**
     * The code passed to newIntent may be null, and it reaches the factory unchanged under the
     * same "KEY_CODE" key.
     */
    private val viewModel by viewModels<WorkSaveMyExerciseActivityViewModel> {
        WorkSaveMyExerciseActivityViewModel.WorkSaveMyExerciseActivityViewModelFactory(
            intent.getStringExtra("KEY_CODE")
        )
    }
    private lateinit var binding: WorkSaveMyExerciseBinding

    companion object {
        fun newIntent(activity: Activity, code: String?): Intent {
            val intent = Intent(activity, WorkSaveMyExerciseActivity::class.java)
            // This key must match the one read when the view model is created, or the code never
            // reaches it.
            intent.putExtra("KEY_CODE", code)
            return intent
        }
    }

    /**
     * Every back press asks for confirmation; OK closes the screen and drops unsaved edits, and
     * Cancel keeps the screen open.
     */
    override fun onBackPressed() {
        hideKeyboard(this)

        AlertDialog.Builder(this)
            .setTitle(R.string.dialogCheckTitle)
            .setMessage(R.string.dialogMyMenuEdit)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                finish()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        binding = WorkSaveMyExerciseBinding.inflate(layoutInflater)
        setContentView(binding.root)


        ShareUtil.setStatusBarColorById(this, R.color.textOrangeDark)

        binding.save.setOnSafeClickListener {
            viewModel.save(
                binding.name.text.toString(),
                binding.timeValue.text.toString(),
                binding.calorieValue.text.toString(),
                binding.countValue.text.toString(),
                binding.setCountValue.text.toString(),
                binding.weightValue.text.toString()
            ) {
                // RESULT_OK is set only after a successful save, so the caller can tell a save
                // from a back-out.
                setResult(RESULT_OK)
                finish()
            }
        }

        // Cancel clears only the name and leaves the numeric fields as they are.
        binding.cancel.setOnSafeClickListener { binding.name.setText(null) }

        binding.time.setOnSafeClickListener {
            // The keyboard is hidden first so it does not stay over the numeric input dialog.
            hideSoftInput()
            NumericInputDialog.showDialogWithTargetView(
                context = this,
                title = getString(R.string.time),
                unitText = getString(R.string.strWorkAmount),
                targetView = binding.timeValue
            )
        }

        binding.count.setOnSafeClickListener {
            hideSoftInput()
            NumericInputDialog.showDialogWithTargetView(
                context = this,
                title = getString(R.string.count),
                unitText = getString(R.string.strUnitCount),
                targetView = binding.countValue
            )
        }

        binding.setCount.setOnSafeClickListener {
            hideSoftInput()
            NumericInputDialog.showDialogWithTargetView(
                context = this,
                title = getString(R.string.set_count),
                unitText = getString(R.string.strUnitSet),
                targetView = binding.setCountValue
            )
        }

        binding.weight.setOnSafeClickListener {
            hideSoftInput()
            // Unlike the other fields, weight is written by this callback rather than bound
            // through targetView, so the value can be cut to one decimal before it is shown.
            NumericInputDialog.showValueDialog(
                context = this,
                title = getString(R.string.weight),
                unitText = getString(R.string.strUnitKg)
            ) { _, value, _, _ ->
                // The entered weight is shown with one decimal place
                binding.weightValue.setText(DecimalText.truncateToScale(value!!, 1))
            }
        }

        binding.calorie.setOnSafeClickListener {
            hideSoftInput()
            NumericInputDialog.showDialogWithTargetView(
                context = this,
                title = getString(R.string.strUseCalorie),
                unitText = getString(R.string.strUnitCalorie),
                targetView = binding.calorieValue
            )
        }

        // Each emission overwrites the toolbar title and every input field, so anything typed
        // before the data arrives is replaced.
        viewModel.myExercise.observe(this) {
            setupToolbarWithNavigation(binding.toolbar, getString(it.titleRes), 1)
            binding.name.setText(it.name)
            binding.timeValue.setText(it.time)
            binding.countValue.setText(it.count)
            binding.setCountValue.setText(it.setCount)
            binding.weightValue.setText(it.weight)
            binding.calorieValue.setText(it.calorie)
        }

        this.observeFragmentVisibility(viewModel.fragmentVisibility) { supportFragmentManager }
        observeApiErrors(viewModel.apiError)
    }
}
