/*
 * Decides whether a course advice item can be opened, based on the current plan tier.
 */
package course

import advice.CourseAdvice
import app.di.AppContainer
import app.subscription.PlanTier

/**
 * コースアクセス判定
 */
object CourseAccessChecker {
    fun isAvailable(
        course: CourseAdvice,
    ): Boolean {
      // Only the Free tier falls through to the course's enabled flag; every other tier yields
      // false. A new AppContainer is built on each call.
      return  if(AppContainer().systemFlags.get().planTier == PlanTier.Free) course.enabled else false
    }

}
