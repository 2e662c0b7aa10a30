/*
 * The list form of share picks ACTION_SEND for zero or one URI and ACTION_SEND_MULTIPLE for
 * several, wraps the intent in a chooser and starts it. The single-URI overload and
 * shareWithNativeDialog both end in that method.
 */
package share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the system share sheet for a text with one or more images (content URIs). */
class ShareIntentBuilder {
    fun share(context: Context?, text: String?, uri: Uri) = share(context, text, listOf(uri))

    fun share(context: Context?, text: String?, uris: List<Uri>) {
        context ?: return
        val intent = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_TEXT, text)
            if (uris.size > 1) {
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
            } else if (uris.isNotEmpty()) {
                putExtra(Intent.EXTRA_STREAM, uris[0])
            }
            // Lets the app chosen in the sheet read the content URIs.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, null)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    fun shareWithNativeDialog(context: Context?, text: String?, uris: List<Uri>) = share(context, text, uris)
}
