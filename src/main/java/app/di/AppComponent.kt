/*
 * Injection entry points that fill AppContainer and ActivityTracker fields; the component also
 * acts as an EventSubscriber.
 */
package app.di

import app.activity2.ActivityTracker
import app.injector.EventSubscriber

interface AppComponent : EventSubscriber {
    fun injectApp(app: AppContainer)
    fun injectTarget(target: ActivityTracker)
}
