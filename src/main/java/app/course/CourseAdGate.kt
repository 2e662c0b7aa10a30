/*
 * Decides whether ads can be shown by combining the course type with the plan tier and ads flag
 * read from AppContainer's systemFlags.
 */
package app.course

import advice.CourseAdvice
import androidx.annotation.VisibleForTesting
import app.di.AppContainer
import app.subscription.PlanTier

class CourseAdGate {
    /**
     * Created on first use, and each check calls systemFlags.get() again instead of keeping a
     * snapshot.
     */
    private val settings by lazy { AppContainer() }

    /**
     * Determine if advertisements are eligible for display based on course and user type.
     */
    fun canShowAd(course: CourseAdvice): Boolean {
        // && short-circuits, so any course other than DefaultCourse or ToushitsuCourse returns
        // false without reading the flags.
        return isAdCourse(
            course
        ) && isNotBusinessPremium() && settings.systemFlags.get().isAdsEnabled
    }

    @VisibleForTesting
    fun isAdCourse(course: CourseAdvice): Boolean {
        return course == CourseAdvice.DefaultCourse || course == CourseAdvice.ToushitsuCourse
    }

    @VisibleForTesting
    fun isNotBusinessPremium(): Boolean {
        return settings.systemFlags.get().planTier != PlanTier.BusinessPremium
    }
}
