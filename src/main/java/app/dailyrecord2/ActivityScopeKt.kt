@file:JvmName("ActivityScopeKt")

package app.dailyrecord2

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.di.AppContainer
import app.ui2.UiStateHolder
import kotlinx.coroutines.CoroutineScope

@JvmOverloads
fun getActivityScope(
    activity: Activity?,
    coroutineDelegate: UiStateHolder = AppContainer.getInstance().coroutineDelegate.get(),
): CoroutineScope {
    // A ComponentActivity uses its lifecycleScope, which is cancelled on destroy. A null or other
    // Activity falls back to the delegate's mainScope.
    return (activity as? ComponentActivity)?.let { host -> host.lifecycleScope} ?: coroutineDelegate.mainScope
}
