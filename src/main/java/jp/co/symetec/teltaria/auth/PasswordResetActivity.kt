/*
 * Lets the user set a new password and then moves to the main screen. onClick reads the field,
 * shows an error dialog when it is empty, and otherwise builds a post to /setting/edit_password
 * and passes it to postResult with code 789. onSuccess and onFailure are the overridden callbacks
 * that handle the outcome. inputPassword carries the typed value from onClick to onSuccess, which
 * writes it into the session together with the stored email.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.di.AppContainer
import app.ui.binding.PasswordResetBinding
import dialog2.TerminateDialog
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import app.preferences.Prefs
import app.teltaria.util.ShareUtil

@StabilityInferred(parameters = 0)
class PasswordResetActivity : BaseDrawerActivity(), View.OnClickListener {
    private var inputPassword: String? = null
    private lateinit var binding: PasswordResetBinding

    /**
     * Back never closes the screen directly; it only shows the terminate dialog.
     */
    override fun onBackPressed() {
        TerminateDialog().show(supportFragmentManager, "terminate")
    }

    override fun onSuccess(code: Int, result: String) {
        // Stores "0" under "init_password" before the session is updated.
        Prefs.putString("init_password", "0")
        // パスワードを更新する
        val session = AppContainer.getInstance().sessionToken.get()
        // Depends on onClick having set inputPassword before the request; an empty stored email
        // becomes an empty string.
        session.setEmailLogin(session.email ?: "", inputPassword!!)
        // メイン画面へ移動
        Handler().post { navigateToMain() }
    }

    override fun onFailure(code: Int, result: String) {
        showError(result)
    }

    override fun onClick(v: View) {
        // 入力内容を取得して空チェック
        inputPassword = binding.passwordEdit.text.toString()
        // TextUtils.isEmpty treats an empty field as invalid, so no request is sent in that case.
        if (TextUtils.isEmpty(inputPassword)) {
            ShareUtil.createErrorDialog(
                this,
                "\u5165\u529b\u5185\u5bb9\u304c\u7a7a\u3067\u3059\u3002\u65b0\u3057\u304f\u8a2d\u5b9a\u3059\u308b\u30d1\u30b9\u30ef\u30fc\u30c9\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
            ).show()
            return
        }
        // パラメータ設定
        val args = Bundle()
        args.putString("method", "post")
        args.putString("action", "/setting/edit_password")
        args.putString("password", inputPassword)
        postBoolean(true)
        // APIを呼び出す
        postResult(789, args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding のinflate呼び出し
        binding = PasswordResetBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // ボタンにイベントリスナを登録
        binding.entryButton.setOnClickListener(this)
        setupToolbarWithNavigation(binding.toolbar, getString(R.string.titlePasswordReset), 0)
    }

    private fun navigateToMain() {
        // メイン画面へ遷移
        TeltariaMainActivity.start(this@PasswordResetActivity)
    }
}
