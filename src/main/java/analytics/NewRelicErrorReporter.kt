/*
 * Forwards each handled exception and its optional parameter map unchanged to New Relic's own
 * handled-exception recorder.
 */
package analytics

import com.newrelic.agent.android.NewRelic

class NewRelicErrorReporter : ErrorReporter {
    override fun recordHandledException(throwable: Throwable, params: Map<String, Any>?) {
        NewRelic.recordHandledException(throwable, params)
    }
}
