/*
 * Shows a popup dialog built from the extras of the starting intent and closes the activity when
 * the user takes the negative choice. onCreate passes the intent to showDialog, which tags it with
 * the POPUP style. The activity receives the dialog's button callbacks as its DialogClickListener.
 */
package jp.valnerio.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dialog.DialogClickListener
import app.dialog.BbDialogFragment
import app.types.DisplayStyle

class BbPopupActivity : AppCompatActivity(),
    DialogClickListener
{
    companion object {
        enum class IntentKey(val key : String) {
            DIALOG_TITLE("key.bb.dialog.title"),
            DIALOG_MESSAGE("key.bb.dialog.message"),
            DIALOG_STYLE("key.bb.dialog.style"),
        }
    }

    private fun showDialog(intent : Intent)
    {
        val bundle = intent.extras
        // An intent with no extras has nothing to show, so the activity ends at once.
        if (bundle == null) {
            finish()
            return
        }

        intent.putExtra(IntentKey.DIALOG_STYLE.key, DisplayStyle.POPUP)
        // The extras are read again because the earlier bundle was taken before the style was
        // added; the old bundle is only a fallback.
        val dialog = BbDialogFragment.newInstance(intent.extras ?: bundle)

        val pfm = supportFragmentManager
        dialog.show(pfm, "POPUP")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showDialog(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // The positive button leaves both the dialog and the activity open here.
    override fun onDialogPositiveButtonClicked(dialog : BbDialogFragment) {
        // IGNORE
    }

    override fun onDialogNegativeButtonClicked(dialog : BbDialogFragment) {
        dialog.dismiss()
        finish()
    }
}
