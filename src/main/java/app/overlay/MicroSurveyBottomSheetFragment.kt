/*
 * Shows a bottom-sheet micro survey: a rating picked from five radio buttons plus a free-text
 * comment, with the title, subtitle and button labels taken from string resource ids in the
 * arguments. create() builds those arguments and first dismisses any earlier instance found under
 * the same tag. When the survey name is not blank, showing the sheet logs a view event, and
 * submitting logs the rating, comment, premium status and last health point, then publishes a
 * fragment result and dismisses. Every dismissal reports the tag and the result bundle, null
 * unless submitted, to the host activity if it implements OnSurveyResultListener.
 */
package app.overlay

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AnalyticsEvent
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import app.di.AppContainer
import app.ui.binding.MicroSurveyBinding
import jp.co.symetec.teltaria.R

class MicroSurveyBottomSheetFragment : BaseBottomSheetDialogFragment() {
    private var _binding: MicroSurveyBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Stays null unless submit runs, so a cancel or any other dismissal reports null to the
     * activity.
     */
    private var resultBundle: Bundle? = null
    /**
     * 0 means no rating chosen; 1 to 5 follow the radio buttons in order.
     */
    private var selectedEvaluation: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not created here; onViewCreated binds to this inflated view.
        return inflater.inflate(R.layout.micro_survey, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The activity is told on every dismissal, not only after submit.
        super.onDismiss(dialog)
        (requireActivity() as? OnSurveyResultListener)?.onSurveyResult(
            TAG,
            resultBundle
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = MicroSurveyBinding.bind(view)

        // A missing name becomes an empty string, which skips both analytics events and turns
        // submit into a no-op.
        val surveyName = arguments?.getString(ARG_KEY_SURVEY_NAME) ?: ""

        if (surveyName.isNotBlank())
            AppContainer.getInstance().userEventLog.get().track(
                AnalyticsEvent.PvMicroSurveyEvent(surveyName)
            )

        // getInt returns 0 for a missing key, and 0 keeps the layout's own label, so only a
        // non-zero id replaces the text.
        arguments?.getInt("label_positive")?.takeIf { it != 0 }?.also {
            binding.tvPositive.setText(it)
        }

        arguments?.getInt("label_negative")?.takeIf { it != 0 }?.also {
            binding.tvNegative.setText(it)
        }

        // The counter shows current length over 100, e.g. typing "good" shows "(4/100)".
        binding.tvWords.text = "(0/100)"
        binding.etEvaluation.clearFocus()
        binding.etEvaluation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.tvWords.text = "(${s?.length ?: 0}/100)"
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        with(binding.btnSubmit) {
            // Submit stays disabled until a rating is checked.
            isEnabled = false
        }

        // Unlike the subtitle, the title is set without a 0 check; create() always supplies a
        // title id.
        binding.title.setText(arguments?.getInt("title") ?: 0)
        arguments?.getInt("sub_title")?.takeIf { it != 0 }?.also {
            binding.tvSubTitle.setText(
                it
            )
        }

        with(binding) {
            rgEvaluation.setOnCheckedChangeListener { _, checkedId ->
                selectedEvaluation = when (checkedId) {
                    rbEvaluation1.id -> 1
                    rbEvaluation2.id -> 2
                    rbEvaluation3.id -> 3
                    rbEvaluation4.id -> 4
                    rbEvaluation5.id -> 5
                    else -> 0
                }
                btnSubmit.isEnabled = selectedEvaluation != 0
            }

            btnSubmit.setOnClickListener {
                // Logging, storing the result and dismissing all depend on a non-blank survey
                // name.
                if (surveyName.isNotBlank()) {
                    AppContainer.getInstance().userEventLog.get().track(
                        AnalyticsEvent.SubmitMicroSurveyEvent(
                            surveyName,
                            selectedEvaluation.toString(),
                            binding.etEvaluation.text.toString(),
                            AppContainer.getInstance().systemFlags.get().getPremiumStatus().value,
                            arguments?.getString(ARG_KEY_LAST_HEALTH_POINT)
                        )
                    )

                    // Stored in the field before dismiss() so that onDismiss can also pass it to
                    // the activity.
                    resultBundle = bundleOf(
                        "result_evaluation" to selectedEvaluation,
                        "result_comment" to binding.etEvaluation.text.toString()
                    )

                    // Published under TAG with the keys result_evaluation and result_comment.
                    setFragmentResult(TAG, resultBundle!!)

                    dismiss()
                }
            }
            // Cancel dismisses with resultBundle still null.
            btnCancel.setOnClickListener { dismiss() }
        }
    }

    companion object {
        const val TAG = "MicroSurveyBottomSheetDialogFragment"

        private const val ARG_KEY_LAST_HEALTH_POINT = "last_health_point"
        private const val ARG_KEY_SURVEY_NAME = "firebase_key_survey_name"

        /**
         * Dismisses a previously added instance and creates a new one with the given arguments
         */
        fun create(
            fragmentManager: FragmentManager,
            @StringRes title: Int,
            @StringRes subTitle: Int = 0,
            @StringRes labelPositive: Int = 0,
            @StringRes labelNegative: Int = 0,
            firebaseSurveyName: String,
            lastHealthPoint: String? = null
        ): MicroSurveyBottomSheetFragment {
            // Only an instance registered under TAG is found; dismissing it allowing state loss
            // also works after state has been saved.
            val prev = fragmentManager.findFragmentByTag(TAG)
            if (prev != null) {
                (prev as? MicroSurveyBottomSheetFragment)?.dismissAllowingStateLoss()
            }

            return MicroSurveyBottomSheetFragment().apply {
                // lastHealthPoint may be null; onViewCreated reads it back with getString and
                // forwards it unchanged to the submit event.
                arguments = bundleOf(
                    "title" to title,
                    "sub_title" to subTitle,
                    "label_positive" to labelPositive,
                    "label_negative" to labelNegative,
                    ARG_KEY_SURVEY_NAME to firebaseSurveyName,
                    ARG_KEY_LAST_HEALTH_POINT to lastHealthPoint
                )
            }
        }
    }

    /**
     * The surveyName argument receives TAG, not the analytics survey name.
     */
    interface OnSurveyResultListener {
        fun onSurveyResult(surveyName: String, result: Bundle?)
    }
}
