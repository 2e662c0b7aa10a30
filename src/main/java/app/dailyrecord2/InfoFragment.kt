/*
 * Base fragment that shows non-cancelable info dialogs in its child fragment manager and turns off
 * the host BaseActivity's resume check before starting other activities. postInfo and
 * showMessageFromJson defer the dialog through a Handler post, while showInfoDialog shows it at
 * once; showMessageFromJson takes the text from the JSON "message" field and uses the standard
 * info title.
 */
package app.dailyrecord2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import app.di.AppContainer
import dialog2.ConfirmDialog
import jp.co.symetec.teltaria.BaseActivity
import jp.co.symetec.teltaria.R
import org.json.JSONObject

open class InfoFragment : Fragment() {

    protected val helper = AppContainer()

    /** Subclasses read the container under this name as well. */
    protected val appContainer: AppContainer get() = helper

    // MARK: - Info dialog

    private fun showInfoOnMain(fragment: InfoFragment, title: String?, message: String?) {
        fragment.showInfoDialog(title, message)
    }

    private fun showTitledInfoOnMain(fragment: InfoFragment, message: String) {
        val title = fragment.resources.getString(R.string.dialogInfoTitle)
        fragment.showInfoDialog(title, message)
    }

    fun postInfo(title: String?, message: String?) {
        // Handler() binds to the calling thread's looper, so the dialog appears after the current
        // message finishes, not inside this call.
        Handler().post { this.showInfoOnMain(this, title, message) }
    }

    fun showInfoDialog(title: String?, message: String?) {
        val dialog = ConfirmDialog.newInstance(title, message)
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "infodialog")
    }

    fun showMessageFromJson(json: String?) {
        try {
            // Malformed JSON or a missing "message" key throws here; the error is only printed,
            // and no dialog appears.
            val jobj = JSONObject(json)
            val message = jobj.getString("message")
            Handler().post { this.showTitledInfoOnMain(this, message) }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        activity?.let { host ->
            if (host is BaseActivity) {
                host.setResumeCheckEnabled(false)
            }
        }
        super.startActivity(intent, options)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        activity?.let { host ->
            if (host is BaseActivity) {
                host.setResumeCheckEnabled(false)
            }
        }
        super.startActivityForResult(intent, requestCode)
    }

}
