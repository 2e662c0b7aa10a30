/*
 * Decides when one-off tutorial guides are due and shows them as popup windows anchored to views.
 * The decision helpers read persisted flags from the app container's systemFlags. Most consume
 * functions clear the flag they report, so they return true only once. The home guide is a
 * numbered step: shouldShowGuide compares it, and advanceGuideStep moves it forward by one. On the
 * display side, showWhenLaidOut waits until the anchor is measured and then calls showPopup.
 * showPopup wires dismissal to touches, tutorial view clicks and the back button, and cleans up
 * when the popup is dismissed.
 */
package app.overlay

import analytics.AnalyticsEvent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner
import app.abtest.LookUpFoodAbTest
import date.DateFormatter
import app.date.DateStamp
import date.DateType
import app.dailyrecord.DailyRecord
import app.di.AppContainer
import app.dorvilix.HomeGuideStep
import app.dorvilix.SetupStep
import app.subscription.PlanTier
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Holds no instance state. All behaviour is in the TutorialGuide companion.
 */
class TutorialPopups {
    // region Tutorial Helpers

    companion object TutorialGuide {
        /**
         * Returns true, logs a page view and clears the home multi-photo flag only when all of
         * these hold: the day has no meals, its date is not after today, the local hour is 17 or
         * later, and both the multi-photo and image analysis flags are on. Example: at 18:30 on an
         * empty day with both flags set, the first call returns true and a second call returns
         * false.
         */
        fun consumeHomeTutorial(dailyRecord: DailyRecord): Boolean {
            val systemFlags = AppContainer.getInstance().systemFlags.get()

            if (dailyRecord.hasAnyMeal()) return false
            // A record dated after today returns false.
            if (dailyRecord.dateStamp > DateStamp(DateFormatter.getTodayFormat("yyyyMMdd"))
            ) return false
            // HOUR_OF_DAY runs from 0 to 23 in the device's time zone, so the tutorial stays
            // hidden before 17:00.
            if (Calendar.getInstance()
                    .get(Calendar.HOUR_OF_DAY) < 17
            ) return false
            if (!systemFlags.isTutorialHomeMultiPhoto() || !systemFlags.isMealImageAnalysisAvailable()) {
                return false
            }

            // The tracking call and the clearing of the flag happen only on the path that returns
            // true.
            AppContainer.getInstance().userEventLog.get()
                .track(AnalyticsEvent.TrackedEvent("pv_multi_photo_home_tutorial_miki"))
            systemFlags.setTutorialHomeMultiPhoto(false)
            return true
        }

        /** The home guide has reached its advice-button step, so a meal screen may offer the advice. */
        fun isAdviceEnabled(): Boolean =
            AppContainer.getInstance().systemFlags.get().getHomeFabState().step >= HomeGuideStep.HomeAdviceButton.step

        /**
         * Step numbers are compared, so any stored step at or past Complete counts as finished.
         */
        fun isTutorialComplete(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            return systemFlags.getHomeFabState()
                .step >= HomeGuideStep.Complete
                .step
        }

        /**
         * Stores the step after step unless skip is set or the stored step is already past step.
         * Example: with stored 2 and step 2, it stores 3 and returns true; with stored 3 and step
         * 2, it returns false. A stored step below step still jumps to step + 1.
         */
        fun advanceGuideStep(
            step: HomeGuideStep,
            skip: Boolean
        ): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            if (skip) return false
            if (systemFlags.getHomeFabState()
                    .step > step.step
            ) return false
            systemFlags.setHomeFabState(
                HomeGuideStep.fromStep(step.step + 1)
            )
            return true
        }

        /**
         * The guide for step is due while the stored step is exactly step, unless skip is set.
         */
        fun shouldShowGuide(
            step: HomeGuideStep,
            skip: Boolean
        ): Boolean {
            if (skip) return false
            return AppContainer.getInstance()
                .systemFlags
                .get()
                .getHomeFabState() == step
        }

        /**
         * Clearing the click listener drops the reference to the popup that showPopup attached.
         */
        fun hideView(view: View) {
            view.visibility = View.GONE
            view.setOnClickListener(null)
        }

        /**
         * A simpler popup with no back-button handling. Being focusable and outside-touchable, it
         * closes on a touch outside or a tap on its content.
         */
        fun showTutorialAt(
            anchorView: View,
            tutorialView: View
        ) {
            val popup = PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                contentView = tutorialView
                isFocusable = true
                isOutsideTouchable = true
            }
            popup.contentView.setOnClickListener {
                popup.dismiss()
            }
            // Placed below the anchor's bottom-left corner with no offset.
            popup.showAsDropDown(anchorView)
        }

        /**
         * Shows the popup at once if the anchor already has a height. Otherwise it waits for the
         * next global layout pass and holds the activity and lifecycle owner only weakly, so a
         * pending listener does not keep them alive.
         */
        fun showWhenLaidOut(
            activity: ComponentActivity,
            lifecycleOwner: LifecycleOwner,
            touchMaskView: View,
            anchorView: View,
            tutorialView: View,
            yOffset: Int = 0,
            xOffset: Int = 0,
            gravity: Int = (Gravity.BOTTOM or Gravity.START),
            popupWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            popupHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            tutorialViews: List<View?>? = null,
            onDismiss: (() -> Unit)? = null
        ) {
            // A height of 0 is read as not laid out yet. On the next layout pass the popup is
            // shown whatever the height is by then.
            if (anchorView.height == 0) {
                val activityRef = WeakReference(activity)
                val lifecycleOwnerRef = WeakReference(lifecycleOwner)
                // The observer it is added to: once the anchor leaves the window, the anchor's own
                // observer is another one, and the listener would stay on the window's.
                val observer = anchorView.getViewTreeObserver()
                observer
                    .addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            // The listener removes itself first, so global layout, which fires
                            // repeatedly, shows at most one popup per call.
                            override fun onGlobalLayout() {
                                (if (observer.isAlive) observer else anchorView.getViewTreeObserver())
                                    .removeOnGlobalLayoutListener(this)
                                val activityInstance = activityRef.get()
                                val lifecycleOwnerInstance = lifecycleOwnerRef.get()
                                if (activityInstance != null) {
                                    // If either weak reference has been cleared, nothing is shown.
                                    if (lifecycleOwnerInstance == null) return
                                    showPopup(
                                        activity = activityInstance,
                                        lifecycleOwner = lifecycleOwnerInstance,
                                        overlay = touchMaskView,
                                        anchor = anchorView,
                                        popupContent = tutorialView,
                                        yOffset = yOffset,
                                        xOffset = xOffset,
                                        gravity = gravity,
                                        popupWidth = popupWidth,
                                        popupHeight = popupHeight,
                                        tutorialViews = tutorialViews,
                                        onDismiss = onDismiss
                                    )
                                }
                            }
                        }
                    )
                // Returns so the popup is not also shown right away.
                return
            }
            showPopup(
                activity = activity,
                lifecycleOwner = lifecycleOwner,
                overlay = touchMaskView,
                anchor = anchorView,
                popupContent = tutorialView,
                yOffset = yOffset,
                xOffset = xOffset,
                gravity = gravity,
                popupWidth = popupWidth,
                popupHeight = popupHeight,
                tutorialViews = tutorialViews,
                onDismiss = onDismiss
            )
        }

        /**
         * Shows popupContent by the anchor and dismisses it on the first touch of the popup or the
         * overlay, on a click on any tutorial view, or on a back press. On dismissal it runs
         * onDismiss, removes the back callback and hides the tutorial views.
         */
        fun showPopup(
            activity: ComponentActivity,
            lifecycleOwner: LifecycleOwner,
            overlay: View,
            anchor: View,
            popupContent: View,
            yOffset: Int = 0,
            xOffset: Int = 0,
            gravity: Int = (Gravity.BOTTOM or Gravity.START),
            popupWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            popupHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
            tutorialViews: List<View?>? = null,
            onDismiss: (() -> Unit)? = null
        ) {
            // The popup is not focusable and ignores outside touches, so dismissal comes only from
            // the listeners set below.
            val popup = PopupWindow(popupWidth, popupHeight).apply {
                isOutsideTouchable = false
                contentView = popupContent
            }

            // Every touch event, including ACTION_DOWN, dismisses the popup. Only ACTION_UP also
            // performs a click.
            popup.contentView.setOnTouchListener { view: View?, event: MotionEvent? ->
                onTouchDismiss(popup, view, event)
            }

            // For TOP gravity the popup moves up by the anchor's height so it starts at the
            // anchor's top edge. Example: a 120 px anchor with yOffset 8 gives -112.
            val offsetY = if ((gravity and Gravity.TOP) == Gravity.TOP) {
                -anchor.height + yOffset
            } else 0

            // If the BOTTOM bits are set, yOffset is used unchanged. If neither TOP nor BOTTOM is
            // set, the vertical offset is 0 and yOffset is ignored.
            popup.showAsDropDown(
                anchor,
                xOffset,
                if ((gravity and Gravity.BOTTOM) == Gravity.BOTTOM) yOffset else offsetY,
                gravity
            )
            // An animation style of 0 means no window animation.
            popup.animationStyle = 0

            // The overlay acts as a touch mask: any touch on it dismisses the popup. Returning
            // false leaves the event to the overlay itself.
            overlay.setOnTouchListener { view: View?, event: MotionEvent? ->
                onTouchDismissMask(popup, view, event)
            }
            // Tutorial views appear with the popup, each dismisses it when clicked, and all are
            // hidden again on dismissal.
            tutorialViews?.forEach { view ->
                view?.setVisibility(View.VISIBLE)
                view?.setOnClickListener { dismissPopupOnClick(popup, it) }
            }

            // Bound to lifecycleOwner, so the callback is dropped when the owner is destroyed even
            // if the popup stays open. While registered, it takes priority over callbacks added
            // earlier.
            val backPress = activity.onBackPressedDispatcher.addCallback(
                lifecycleOwner,
                onBackPressed = { popup.dismiss() }
            )
            // Every dismissal path ends in this listener.
            popup.setOnDismissListener {
                onPopupDismissed(onDismiss, backPress, tutorialViews)
            }
        }

        /**
         * Dismisses the popup on any event. For ACTION_UP it first performs a click on the touched
         * view. Returning false leaves the event unconsumed.
         */
        private fun onTouchDismiss(
            popup: PopupWindow,
            view: View?,
            event: MotionEvent?
        ): Boolean {
            val performClick = event?.getAction() == MotionEvent.ACTION_UP
            if (performClick) {
                view?.performClick()
            }
            popup.dismiss()
            return false
        }

        /**
         * Same steps as onTouchDismiss, applied to the overlay mask.
         */
        private fun onTouchDismissMask(
            popup: PopupWindow,
            view: View?,
            event: MotionEvent?
        ): Boolean {
            val performClick = event?.getAction() == MotionEvent.ACTION_UP
            if (performClick) {
                view?.performClick()
            }
            popup.dismiss()
            return false
        }

        /**
         * The clicked view is hidden later with the others by onPopupDismissed.
         */
        private fun dismissPopupOnClick(popup: PopupWindow, view: View) {
            popup.dismiss()
        }

        private fun onPopupDismissed(
            onDismiss: (() -> Unit)?,
            backPress: OnBackPressedCallback,
            tutorialViews: List<View?>?
        ) {
            // onDismiss runs before the back callback is removed and before the views are hidden.
            onDismiss?.invoke()
            backPress.remove()
            // Hiding is posted to each view's queue, so it runs after the current event, including
            // the click that led here, has finished.
            tutorialViews?.forEach { view ->
                view?.post { hideView(view) }
            }
        }

        /**
         * Sends a synthetic ACTION_UP at (0, 0) with zero times. On a view carrying showPopup's
         * touch listener, this dismisses the popup and performs a click.
         */
        fun dispatchDummyTouch(view: View?) {
            view?.dispatchTouchEvent(
                MotionEvent.obtain(
                    0L,
                    0L,
                    MotionEvent.ACTION_UP,
                    0f,
                    0f,
                    0
                )
            )
        }

        // endregion

        // region Flag Helpers

        fun isTutorialPending(): Boolean {
            // Reads the meal search button flag without clearing it; clearGuideFlag is what clears
            // it.
            return AppContainer.getInstance()
                .systemFlags
                .get()
                .isTutorialMealSearchButtonValue()
        }

        /** The look-up search result tutorial stays due until its flag is cleared. */
        fun shouldShowTutorial(): Boolean {
            return AppContainer.getInstance()
                .systemFlags
                .get()
                .isTutorialLookupSearchResult()
        }

        fun clearGuideFlag() {
            AppContainer.getInstance()
                .systemFlags
                .get()
                .setTutorialMealSearchButton(false)
        }

        /**
         * Read and clear: returns the meal search text field flag and sets it to false, so only
         * the first call sees true.
         */
        fun consumePendingFlag(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            val isPending = systemFlags.isTutorialMealSearchTextField()
            if (isPending) {
                systemFlags.setTutorialMealSearchTextField(false)
            }
            return isPending
        }

        fun consumeResetFlag(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            val isReset = systemFlags.isTutorialCourseResetButton()
            if (isReset) {
                systemFlags.setCourseResetButtonPlaceholder(false)
            }
            return isReset
        }

        /**
         * True only when both the home multi-photo flag and the page flag are set. Clearing both
         * also stops consumeHomeTutorial from firing later.
         */
        fun consumeMultiPhotoTutorial(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            if (!systemFlags.isTutorialHomeMultiPhoto() || !systemFlags.isTutorialMultiPhotoPage()) {
                return false
            }
            systemFlags.setTutorialMultiPhotoPage(false)
            systemFlags.setTutorialHomeMultiPhoto(false)
            return true
        }

        /**
         * Same read-and-clear pattern, applied to the flag for opening a meal search result.
         */
        fun consumeHintFlag(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            val isHintPending = systemFlags.isTutorialMealSearchOpenResult()
            if (isHintPending) {
                systemFlags.setTutorialMealSearchOpenResult(false)
            }
            return isHintPending
        }

        /**
         * Same read-and-clear pattern, applied to the food menu layout flag.
         */
        fun consumeTipFlag(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            val isTipPending = systemFlags.isTutorialFoodMenuLayout()
            if (isTipPending) {
                systemFlags.setTutorialFoodMenuLayout(false)
            }
            return isTipPending
        }

        /**
         * Same read-and-clear pattern, applied to the look-up intro flag.
         */
        fun consumeIntroFlag(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            val isIntroPending = systemFlags.isIntroLookup()
            if (isIntroPending) {
                systemFlags.setIntroLookup(false)
            }
            return isIntroPending
        }

        /**
         * Clears the trial-eligible flag and returns true only when all of these hold: the A/B
         * test is in its proposal group, dateType is Today, the home guide is complete, the
         * trial-eligible flag is set and the plan is Trial.
         */
        fun consumeTrialEligibility(dateType: DateType): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            if (!LookUpFoodAbTest.isProposal()) return false
            if (dateType != DateType.Today) return false
            if (!isTutorialComplete()) return false
            if (!systemFlags.isTrialEligible()) return false
            if (systemFlags.getPremiumStatus() != PlanTier.Trial) return false
            systemFlags.setTrialEligible(false)
            return true
        }

        /**
         * Same conditions as consumeTrialEligibility except the A/B check. It only reads, so
         * nothing is cleared.
         */
        fun isTrialEligibleToday(dateType: DateType): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            return isTutorialComplete() &&
                dateType == DateType.Today &&
                systemFlags.isTrialEligible() &&
                systemFlags.getPremiumStatus() == PlanTier.Trial
        }

        /**
         * Moves setupStep from REQUIRE_SHOW to FINISHED. From any other step it changes nothing
         * and returns false.
         */
        fun markGuideFinished(): Boolean {
            val systemFlags = AppContainer.getInstance()
                .systemFlags
                .get()
            if (systemFlags.setupStep != SetupStep.REQUIRE_SHOW) return false
            systemFlags.setupStep = SetupStep.FINISHED
            return true
        }

        // endregion
    }
}
