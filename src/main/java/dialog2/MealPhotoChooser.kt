/*
 * Guides the user from a photo source choice to a meal slot and then opens the camera screen for
 * that day. show2 opens the first dialog, which offers camera or picker. A tap there either
 * launches the camera at once, when a time was given to the constructor, or opens a second dialog
 * listing breakfast, lunch, dinner and sweets. The dialog field holds whichever of these was shown
 * last, so each step can dismiss it. Choosing a meal that already has a planned meal shows a
 * notice instead of launching.
 */
package dialog2

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import analytics.AnalyticsEvent
import app.di.AppContainer
import app.screen.ScreenCode
import app.dailyrecord.DailyRecord
import app.dailyrecord.toCategory
import app.meal2.fromCodeText
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.camera.CameraActivity

class MealPhotoChooser(
    private val activity: Activity,
    private val yyyymmdd:String,
    private val mealRecords:DailyRecord?=null,
    private val time: String? = null,
    private val forAnalytics: Boolean = false,
    private val calledType: Int = 0) {

    /**
     * Set on every call to showOptionsDialog that builds a dialog; null until show2 has run.
     */
    private var dialog: AlertDialog? = null

    private fun typeClickListener(type:String) = View.OnClickListener { view -> onTypeClicked(type,view) }

    private fun onTypeClicked(type:String, view: View) {
        dialog?.dismiss()

        // With a preset time, the meal list and its planned-meal check are skipped.
        if (time != null) {
            launchCamera(type, time)
        } else {
            showOptionsDialog(1, type)
        }
    }

    private fun timeClickListener(type:String?, time:String) = View.OnClickListener { view -> onTimeClicked(time,type,view)  }

    private fun onTimeClicked(time: String, type: String?, view: View){

        // Example: tapping lunch passes time "1"; with no records the check is false and the
        // camera opens.
        val hasPlan = when (mealRecords) {
            null -> false
            else -> time.fromCodeText()?.toCategory().let { category -> mealRecords.hasPlanMeal(category) }
        }

        if (hasPlan) {
            (AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_NoActionBar))
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.dialogPlanAddImageDisabled)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        } else {
            launchCamera(type, time)
        }
        // The meal dialog is dismissed in both branches, after the notice is shown or the camera
        // intent has been started.
        dialog!!.dismiss()
    }

    /**
     * Puts a check mark on each meal row whose record says it was eaten; with no records, every
     * row stays unmarked.
     */
    private fun markLoggedMeals(view:View){

        if (mealRecords!= null && mealRecords.breakfast?.isEaten == true) {
            val check = view.findViewById<View>(R.id.dialog_check_breakfast) as ImageView
            check.setImageResource(R.drawable.action_check)
        }

        if (mealRecords!= null && mealRecords.lunch?.isEaten == true) {
            val check = view.findViewById<View>(R.id.dialog_check_lunch) as ImageView
            check.setImageResource(R.drawable.action_check)
        }

        if (mealRecords!= null && mealRecords.dinner?.isEaten == true) {
            val check = view.findViewById<View>(R.id.dialog_check_dinner) as ImageView
            check.setImageResource(R.drawable.action_check)
        }

        if (mealRecords!= null && mealRecords.sweets?.isEaten == true) {
            val check = view.findViewById<View>(R.id.dialog_check_sweets) as ImageView
            check.setImageResource(R.drawable.action_check)
        }
    }

    // dialogType 0: choose camera or picker, 1: choose the meal
    private fun showOptionsDialog(dialogType: Int, type: String?) {

        val view: View
        // Any other dialogType returns before a dialog is built, leaving the dialog field as it
        // was.
        if (dialogType == 0) {
            view = View.inflate(activity, R.layout.dialog_footer_btn_camera, null)

            view.findViewById<View>(R.id.dialog_select_camera).run {
                setOnClickListener(typeClickListener("camera"))
            }

            view.findViewById<View>(R.id.dialog_select_directory).run {
                setOnClickListener(typeClickListener("picker"))
            }



        } else if (dialogType == 1) {

            view = View.inflate(activity, R.layout.dialog_footer_btn_eat, null)
            markLoggedMeals(view)

            // Meal rows pass time codes "0" to "3" in the order breakfast, lunch, dinner, sweets,
            // along with the source type chosen in the first dialog.
            view.findViewById<View>(R.id.dialog_layout_breakfast).run {
                setOnClickListener(timeClickListener(type,"0"))
            }

            view.findViewById<View>(R.id.dialog_layout_lunch).run {
                setOnClickListener(timeClickListener(type,"1"))
            }

            view.findViewById<View>(R.id.dialog_layout_dinner).run {
                setOnClickListener(timeClickListener(type,"2"))
            }

            view.findViewById<View>(R.id.dialog_layout_sweets).run {
                setOnClickListener(timeClickListener(type,"3"))
            }
        } else {
            return
        }

        val alertDialog = AlertDialog.Builder(activity).create()
        dialog = alertDialog
        alertDialog.setView(view)
        dialog!!.show()


    }

    private fun launchCamera(type: String?, time: String) {
        val source =
            AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisEntry.Home.value
        // The analytics event is tracked before the camera starts, with the home entry as its
        // source and the chosen type.
        AppContainer.getInstance().userEventLog.get().track(
            AnalyticsEvent.PhotoAnalysisEvents.photoAnalysisTop(source, type))

        val intent = Intent(activity, CameraActivity::class.java)

        intent.run {
            putExtra("type", type)
            putExtra("source", source)
            putExtra("yyyymmdd", yyyymmdd)
            putExtra("time", time)
            putExtra("forAna", forAnalytics)
            putExtra("calledType", calledType)
        }

        // The result comes back to the host activity's onActivityResult under the camera request
        // code.
        activity.startActivityForResult(intent, ScreenCode.CAMERA.requestCode)
    }

    fun show2(){
        showOptionsDialog(0,null)
    }
}
