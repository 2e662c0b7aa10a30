/*
 * Injection contract that fills a NetworkComponent's fields; it is also an EventSubscriber.
 */
package app.network4

import app.injector.EventSubscriber

interface NetworkInjector: EventSubscriber {

    fun inject(target: NetworkComponent)
}
