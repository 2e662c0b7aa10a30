/*
 * Pairs a request UUID with a view provider, as an AdviceCategory.
 */
package imageload

import java.util.UUID
import views.ViewProvider

class RequestTarget(private val requestId: UUID, private val target: ViewProvider<*>) :
    AdviceCategory
