/*
 * Shows a goal-progress popup chosen by a GoalProgress value, logs analytics when it opens and
 * when it is shared, and notifies the host activity when it closes. Callers go through show(),
 * which shows nothing for NoProgress; otherwise newInstance packs the goal code name, pose event
 * and progress into the arguments Bundle, and onCreateDialog reads them back to pick a layout.
 * Achieved and LoseGoodProgress get an image popup with close and share buttons. Every other value
 * gets a text popup with animated confetti and an OK button. Sharing saves the shown image to a
 * cache file and hands it to a share intent.
 */
package jp.co.symetec.teltaria.search.body

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import analytics.AnalyticsEvent
import app.bitmap.BitmapUtils
import app.di.AppContainer
import app.diet.GoalProgress
import app.file.ImageCacheFile
import app.fentevio.mission.MissionAnimator
import share.ShareIntentBuilder
import app.ui.captureBitmap
import app.ui.setOnSafeClickListener
import app.teltaria.util.ShareUtil
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.R

class BodyInfoProgressDialogFragment : DialogFragment() {
    companion object {
        private const val GOAL_TYPE_EVENT_NAME = "goal_type_event"
        private const val CHARA_POSE_EVENT_NAME = "chara_pose_event"
        private const val ARG_WEIGHT_PROGRESS = "weightChangeProgress"

        /**
         * A null codeName is stored as an empty string through orEmpty. The progress is stored as
         * a Serializable and read back with getSerializable.
         */
        private fun newInstance(
            codeName: String?,
            charaPoseEvent: String,
            weightChangeProgress: GoalProgress
        ): BodyInfoProgressDialogFragment {
            val f = BodyInfoProgressDialogFragment()
            val arg = bundleOf(
                GOAL_TYPE_EVENT_NAME to codeName.orEmpty(),
                CHARA_POSE_EVENT_NAME to charaPoseEvent,
                ARG_WEIGHT_PROGRESS to weightChangeProgress
            )
            f.arguments = arg

            return f
        }

        /**
         * @param codeName ゴールの種別
         * @param weightChangeProgress 表示するダイアログの種別
         * @param fragmentManager DialogFragment.show()を呼び出すのに使用するFragmentManager
         */
        fun show(
            codeName: String?,
            charaPoseEvent: String,
            weightChangeProgress: GoalProgress,
            fragmentManager: FragmentManager
        ): Boolean {
            // The result tells the caller whether a dialog was actually shown. For NoProgress it
            // is false and nothing is added to fragmentManager.
            when (weightChangeProgress) {
                GoalProgress.NoProgress -> {
                    return false
                }
                else -> {
                    newInstance(codeName, charaPoseEvent, weightChangeProgress)
                        .show(fragmentManager, "BodyInfoProgressDialogFragment")
                    return true
                }
            }
        }
    }

    interface ProgressListener {
        fun notifyProgress(progress: GoalProgress?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast is nullable, so a missing argument yields null, and null falls through to the
        // else branch below.
        val weightChangeProgress =
            requireArguments().getSerializable(ARG_WEIGHT_PROGRESS) as GoalProgress?
        val inflater = LayoutInflater.from(requireContext())
        // The popup view is tracked each time onCreateDialog runs, and that includes when the
        // fragment recreates its dialog.
        AppContainer.getInstance().userEventLog.get().track(
            AnalyticsEvent.PvGoalPopupEvent(
                requireArguments().getString(GOAL_TYPE_EVENT_NAME),
                requireArguments().getString(CHARA_POSE_EVENT_NAME)
            )
        )

        when (weightChangeProgress) {
            GoalProgress.Achieved, GoalProgress.LoseGoodProgress -> {
                // The persistent achieved flag is set only for Achieved, never for
                // LoseGoodProgress, and it is written only when it is not already set.
                if (!AppContainer.getInstance().systemFlags.get().hasAchievedGoal() && (weightChangeProgress == GoalProgress.Achieved)) AppContainer.getInstance().systemFlags.get().setHasAchievedGoal(
                    true
                )

                val body = inflater.inflate(R.layout.dialog_bodyinfo_achieved, null)
                // Both progress values share one layout; only the image in R.id.iv differs.
                if (weightChangeProgress === GoalProgress.LoseGoodProgress) {
                    (body.findViewById<View>(R.id.iv) as ImageView).setImageResource(R.drawable.popup_loss_good_progress)
                } else {
                    (body.findViewById<View>(R.id.iv) as ImageView).setImageResource(R.drawable.popup_congrat)
                }

                (body.findViewById<View>(R.id.closeButton) as ImageButton).setOnSafeClickListener {
                    onCloseClicked(it)
                }
                (body.findViewById<View>(R.id.shareButton) as AppCompatButton).setOnSafeClickListener {
                    // The inflated body is passed along so that the share handler captures the
                    // image from this dialog's own layout.
                    onShareClicked(weightChangeProgress, body, it)
                }

                return AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog)
                    .setView(body)
                    .create()
                    .apply {
                        // The transparent window background means only the layout's own drawing is
                        // visible around the popup.
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
            }
            else -> {
                // This branch covers GainGoodProgress, every other value and a null argument. Only
                // GainGoodProgress replaces the label text; the others keep the layout's default
                // text.
                val body = inflater.inflate(R.layout.dialog_bodyinfo_good, null)
                if (weightChangeProgress === GoalProgress.GainGoodProgress) {
                    val label = body.findViewById<View>(R.id.label) as TextView
                    label.setText(R.string.bodyProgressGoodGain)
                }
                val confetti = body.findViewById<View>(R.id.confetti)
                // A delay of 0L starts the confetti animation immediately.
                MissionAnimator.animateIn(confetti, 0L)

                // The positive button has a null listener, so tapping OK only closes the dialog
                // through AlertDialog's default handling, which still reaches onDismiss.
                return AlertDialog.Builder(
                    ContextThemeWrapper(
                        activity,
                        R.style.GoalMikiDialogTheme
                    )
                )
                    .setView(body)
                    .setPositiveButton(R.string.dialogOK, null)
                    .create()
            }
        }
    }

    /**
     * Dismissing here triggers onDismiss, which passes the result on to the host activity.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onShareClicked(
        weightChangeProgress: GoalProgress?,
        container: View,
        view: View
    ) {
        // The analytics label is "weight_lose" only for LoseGoodProgress; Achieved and any other
        // value are logged as "achievement".
        val type =
            if (weightChangeProgress === GoalProgress.LoseGoodProgress) "weight_lose" else "achievement"
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.TapShareAchievementPopupEvent(type))

        // The tap is tracked even if the fragment has already left its activity; in that case
        // nothing is saved or shared.
        val act = activity ?: return
        val iv = container.findViewById<View>(R.id.iv) as ImageView
        // Only the ImageView is captured, not the whole dialog, so the buttons are left out of the
        // shared image.
        val bmp = iv.captureBitmap()
        val uri = ShareUtil.saveBitmapToUri(
            act,
            bmp,
            ImageCacheFile.SnsShareImageFile
        )
        val message = if (weightChangeProgress == GoalProgress.LoseGoodProgress) {
            getString(R.string.tweet_loss_good_progress)
        } else {
            getString(R.string.tweet_goal_achieve)
        }
        // Nothing is shared if saveBitmapToUri returned null.
        if (uri != null) {
            ShareIntentBuilder().share(
                act,
                message,
                listOf(uri)
            )
        }
        // The bitmap is recycled after it has been saved and the share started, whether or not a
        // URI was produced.
        BitmapUtils.recycleBitmap(bmp)
    }

    /**
     * Each host check is a safe cast, so a host matching none of the types gets no callback, and a
     * host matching several gets each call in this order.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        (activity as? BodyInfoActivity)?.finishAndSave()
        (activity as? TeltariaMainActivity)?.onBodyProgressDialogDismissed()
        (activity as? ProgressListener)?.notifyProgress(
            arguments?.getSerializable(ARG_WEIGHT_PROGRESS) as GoalProgress?
        )
    }
}
