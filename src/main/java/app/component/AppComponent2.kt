package app.component

/**
 * The injection methods AppContainer and ActivityTracker ask the app component for.
 */
interface AppComponent2 : app.di.AppComponent
