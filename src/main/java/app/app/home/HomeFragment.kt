package app.home

import android.app.Dialog
import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.goal.pfc.PfcGoalViewModel
import jp.co.symetec.teltaria.TeltariaApi
import jp.co.symetec.teltaria.BaseActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.MyWebViewActivity
import app.preferences.Prefs
import app.dailyrecord2.WebUrls

class HomeFragment : Fragment() {

    //--------------------------------------------------
    // ViewModel

    private val viewModel: DailyRecordViewModel by viewModels()

    /**
     * activityViewModels scopes this to the Activity, so sibling fragments share one instance; the
     * factory runs only when none exists yet.
     */
    private val fitSyncViewModel: FitSyncViewModel by activityViewModels {
        FitSyncViewModel.FitSyncViewModelFactory()
    }

    private val mealGuidanceViewModel: PfcGoalViewModel by activityViewModels {
        PfcGoalViewModel.PfcGoalViewModelFactory()
    }

    //--------------------------------------------------
    // Dialog

    private var termsDialog: Dialog? = null

    // 利用規約リンク：下線なしで指定色にし、タップで規約を WebView で開く
    private fun makeTermsSpan(linkColor: Int): ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            val intent = Intent(activity, MyWebViewActivity::class.java)
            // Opens the terms page with its title in the "title" extra and its address in "url".
            intent.putExtra("title", getString(R.string.terms1))
            startActivity(intent.putExtra("url", WebUrls.TERMS_URL))
        }

        override fun updateDrawState(ds: TextPaint) {
            // Without an underline, the colour is the only cue that this text is a link.
            ds.isUnderlineText = false
            ds.color = linkColor
        }
    }

    // 規約同意の送信結果：onSuccess は同意時刻を消してダイアログを閉じ、onFailure は結果を Activity に渡す
    private val agreementCallback = object : TeltariaApi.ApiCallback {
        override fun onSuccess(code: Int, result: String) {
            Prefs.putString("agreementLatestTime", null)
            termsDialog?.dismiss()
        }

        override fun onFailure(code: Int, result: String) {
            val baseActivity = activity as BaseActivity?
            baseActivity!!.showError(result)
        }
    }
}
