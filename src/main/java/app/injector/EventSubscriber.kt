package app.injector

/**
 * Common type of the injector interfaces that InjectorHolder hands out.
 */
interface EventSubscriber
