package jp.co.symetec.teltaria

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's activities: an AppCompatActivity with the plain message dialog that fragments
 * reach through their host.
 */
abstract class BaseFragmentActivity : AppCompatActivity() {
    /** A message with one OK button; nothing is shown once the activity is finishing. */
    fun showAlert(title: String?, message: String?) {
        if (isFinishing || isDestroyed) return
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialogOK, null)
            .show()
    }

    fun showMessageDialog(title: String?, message: String?) = showAlert(title, message)

    fun showAlertDialog(title: String?, message: String?) = showAlert(title, message)
}
