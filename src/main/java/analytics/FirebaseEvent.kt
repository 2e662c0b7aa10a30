package analytics

import android.os.Bundle

/**
 * The default Bundle is built again on each construction, so instances never share one.
 */
data class FirebaseEvent(
    val eventName: String,
    val params: Bundle = Bundle()
)
