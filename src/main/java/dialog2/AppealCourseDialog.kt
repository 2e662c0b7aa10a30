/*
 * Shows a dialog that promotes one course, with a button that opens the course detail and a
 * checkbox that stops the dialog from coming back. showIfNeeded decides whether to show it and
 * passes the course id in the fragment arguments. bindDialog reads that id back, sets the image
 * and wires both buttons. onDismiss logs the close with the checkbox state. If the box is ticked,
 * it adds the id to the stored no-again set that showIfNeeded checks, then releases the binding.
 */
package dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import advice.CourseAdvice

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker

import app.abtest.AdviceAppealAbTest
import app.di.AppContainer
import app.extension.fragmentTag
import app.ui.binding.NoAgainDialogBinding
import app.ui.dialog.BaseDialogFragment
import app.ui.setOnSafeClickListener

import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.R

class AppealCourseDialog : BaseDialogFragment() {
    companion object {
        /**
         * Returns true only when it actually shows the dialog. For example, a null id returns
         * false at once, and an id already in the no-again set returns false even if it is the
         * ToushitsuCourse id and the A/B test is in proposal mode.
         */
        fun showIfNeeded(courseId: String?, fragmentManager: FragmentManager): Boolean {
            if (courseId == null) {
                return false
            }
            // This set is written by onDismiss when the checkbox is ticked, so a course the user
            // opted out of is skipped here from then on.
            if (AppContainer.create().featureToggleStore.get().getNoAgainAppealCourses().contains(courseId)) {
                return false
            }
            if (courseId != CourseAdvice.ToushitsuCourse.courseId) {
                return false
            }
            if (!AdviceAppealAbTest.isProposal()) {
                return false
            }
            val dialog = AppealCourseDialog()
            // The id goes into the arguments so it survives fragment recreation. bindDialog and
            // onDismiss read it back under this same key with !!.
            dialog.arguments = bundleOf("KEY_COURSE_ID" to courseId)
            dialog.show(fragmentManager, dialog.fragmentTag())
            return true
        }
    }

    private var binding: NoAgainDialogBinding? = null
    private var courseId: String? = null

    /**
     * Valid only from bindDialog until onDismiss clears the field; calling it outside that window
     * throws.
     */
    private fun requireBinding(): NoAgainDialogBinding = binding!!

    /**
     * Any course other than ToushitsuCourse gives null, and bindDialog then leaves the image view
     * untouched.
     */
    private fun getAppealImageRes(courseAdvice: CourseAdvice): Int? = if (courseAdvice == CourseAdvice.ToushitsuCourse) {
        R.drawable.course_appeal_toushitsu
    } else {
        null
    }

    override fun bindDialog(
        dialog: Dialog,
        customView: View,
        savedInstanceState: Bundle?,
    ) {
        binding = NoAgainDialogBinding.bind(customView)
        // Throws if the dialog was created without the arguments set by showIfNeeded.
        val string = requireArguments().getString("KEY_COURSE_ID")!!
        courseId = string
        getAppealImageRes(CourseAdvice.findCourse(string))?.let {
            requireBinding().imageView.setImageResource(it)
        }
        requireBinding().actionButton.apply {
            // Logs the tap and asks the host to open the course detail, which happens only when
            // the host is a TeltariaMainActivity. It then dismisses, which runs onDismiss with the
            // checkbox state.
            setOnSafeClickListener {
                (AppContainer.create().userEventLog.get() as AnalyticsTracker).track(AnalyticsEvent.TrackedEvent("detail_course_appeal_dialog"))
                (activity as? TeltariaMainActivity)?.showCourseDetail(courseId!!)
                this@AppealCourseDialog.dismiss()
            }
        }
        requireBinding().closeButton.apply {
            setOnSafeClickListener {
                this@AppealCourseDialog.dismiss()
            }
        }
    }

    override fun createCustomView(inflater: LayoutInflater): View = inflater.inflate(R.layout.dialog_appeal_course, null)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A null binding means bindDialog never ran or onDismiss already cleared it, so the close
        // event is not logged a second time.
        val binding = binding ?: return
        (AppContainer.create().userEventLog.get() as AnalyticsTracker).track(AnalyticsEvent.CloseCourseAppealDialogEvent(binding.noAgainCheckBox.isChecked.toString(), courseId))
        if (binding.noAgainCheckBox.isChecked) {
            val string = requireArguments().getString("KEY_COURSE_ID")
            val appealedCourses = AppContainer.create().featureToggleStore.get().getNoAgainAppealCourses()
            // The collection returned by the store is changed and then handed back to
            // setNoAgainAppealCourses to store it.
            appealedCourses.add(string!!)
            AppContainer.create().featureToggleStore.get().setNoAgainAppealCourses(appealedCourses)
        }
        // Clearing the field makes any later onDismiss stop at the guard above.
        this.binding = null
    }
}
