/*
 * Combines several injector and listener interfaces into one app component, which ComponentBuilder
 * builds from the Application.
 */
package app.di2

import android.app.Application

interface AppComponent :
  app.component.AppComponent2,
  app.network4.NetworkInjector,
  app.listeners.ChangeListener,
  app.injector.EventSubscriber {
  interface ComponentBuilder {
    fun application(application: Application): ComponentBuilder
    fun build(): AppComponent
  }
}
