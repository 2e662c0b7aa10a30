/*
 * Picks the in-app review manager: a FakeReviewManager for Debug builds or any non-production
 * flavor, and the real Play Core manager only for a non-debug production build. The build type is
 * checked first, so the flavor is read only for non-debug builds.
 */
package review

import android.app.Activity
import app.config.AppConfig
import app.di.AppContainer
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory as PlayReviewManagerFactory

object ReviewManagerFactory {
    @JvmStatic
    fun createReviewManager(activity: Activity): ReviewManager {
        val prefs = AppContainer.getInstance()
        val buildConfig = AppConfig.getReleaseBuildType
        if (buildConfig == AppConfig.BuildType.Debug) {
            return FakeReviewManager(activity)
        }
        val environment = prefs.appFlavor.get()
        if (!environment.isProduction) {
            return FakeReviewManager(activity)
        }
        return PlayReviewManagerFactory.create(activity)
    }
}
