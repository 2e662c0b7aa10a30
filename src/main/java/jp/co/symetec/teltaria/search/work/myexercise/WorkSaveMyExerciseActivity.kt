/*
 * Shows an edit form for an exercise entry with name, time, calorie, count, set count and weight
 * fields, filled from the view model's UI model. The view model is built from the KEY_CODE extra,
 * which newIntent sets and which may be null. Numeric fields are filled through dialogs that write
 * into their text views. Save hands all six texts to the view model, and its callback reports
 * RESULT_OK and closes the screen.
 */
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
     * The factory reads the extra on first access of viewModel, so the intent is available by
     * then; a missing extra arrives as null.
     */
    private val viewModel by viewModels<WorkSaveMyExerciseActivityViewModel> {
        WorkSaveMyExerciseActivityViewModel.WorkSaveMyExerciseActivityViewModelFactory(
            intent.getStringExtra("KEY_CODE")
        )
    }
    private lateinit var binding: WorkSaveMyExerciseBinding

    companion object {
        /**
         * Uses the same KEY_CODE key the view model factory reads, so the two strings must stay
         * equal.
         */
        fun newIntent(activity: Activity, code: String?): Intent {
            val intent = Intent(activity, WorkSaveMyExerciseActivity::class.java)
            intent.putExtra("KEY_CODE", code)
            return intent
        }
    }

    /**
     * Back never leaves directly: finish runs only after OK, and Cancel keeps the form open.
     */
    override fun onBackPressed() {
        hideKeyboard()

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
            // Arguments are positional strings in the order name, time, calorie, count, set count,
            // weight; reordering them changes what the view model receives.
            viewModel.save(
                binding.name.text.toString(),
                binding.timeValue.text.toString(),
                binding.calorieValue.text.toString(),
                binding.countValue.text.toString(),
                binding.setCountValue.text.toString(),
                binding.weightValue.text.toString()
            ) {
                // RESULT_OK is set only in the save callback, so the caller can tell a saved entry
                // from an abandoned one.
                setResult(RESULT_OK)
                finish()
            }
        }

        // Only the name is cleared; numeric fields keep their values.
        binding.cancel.setOnSafeClickListener { binding.name.setText(null) }

        binding.time.setOnSafeClickListener {
            hideKeyboard()
            // This dialog writes straight into timeValue, so unlike the weight dialog no callback
            // is needed.
            NumericInputDialog.showDialogWithTargetView(this, getString(R.string.time), getString(R.string.strWorkAmount), binding.timeValue)
        }

        binding.count.setOnSafeClickListener {
            hideKeyboard()
            NumericInputDialog.showDialogWithTargetView(this, getString(R.string.count), getString(R.string.strUnitCount), binding.countValue)
        }

        binding.setCount.setOnSafeClickListener {
            hideKeyboard()
            NumericInputDialog.showDialogWithTargetView(this, getString(R.string.set_count), getString(R.string.strUnitSet), binding.setCountValue)
        }

        binding.weight.setOnSafeClickListener {
            hideKeyboard()
            NumericInputDialog.showValueDialog(this, getString(R.string.weight), getString(R.string.strUnitKg)) { _, value, _, _ ->
                // The entered weight is shown with one decimal place
                binding.weightValue.setText(DecimalText.truncateToScale(value!!, 1))
            }
        }

        binding.calorie.setOnSafeClickListener {
            hideKeyboard()
            NumericInputDialog.showDialogWithTargetView(this, getString(R.string.strUseCalorie), getString(R.string.strUnitCalorie), binding.calorieValue)
        }

        // Each emission rewrites every field, so a new UI model replaces anything typed since the
        // last one.
        viewModel.uiModel.observe(this) {
            setupToolbarWithNavigation(binding.toolbar, getString(it.titleRes), 1)
            binding.name.setText(it.name)
            binding.timeValue.setText(it.time)
            binding.countValue.setText(it.numCounts)
            binding.setCountValue.setText(it.numSets)
            binding.weightValue.setText(it.weight)
            binding.calorieValue.setText(it.energy)
        }

        this.observeFragmentVisibility(viewModel.loading) { supportFragmentManager }
        observeApiErrors(viewModel.error)
    }
}
