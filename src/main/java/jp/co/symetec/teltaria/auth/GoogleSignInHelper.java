/*
 * Wraps Google Sign-In: the constructor builds one client asking for a server auth code, profile,
 * email and birthday scopes, and the user's email. A host activity calls startSignIn, receives the
 * outcome in its own onActivityResult, and passes that result data to getIdToken to get the code
 * or null. signOut reuses the same client. showGoogleAuthDialog only shows an informational dialog
 * and does not touch the client.
 */
package jp.co.symetec.teltaria.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.co.symetec.teltaria.BaseActivity;
import jp.co.symetec.teltaria.R;

/**
 * GoogleSignIn 処理をカバーするオブジェクトです。
 *
 */
public class GoogleSignInHelper {
	/**
	 * 認証をコントロールするクライアントオブジェクトです。
	 * このオブジェクトを必要とする開発者コンソールのクライアントIDを次で指定します。
	 */
	private GoogleSignInClient client;
	
	/**
	 * 指定されたコンテキストで GoogleSignInHelper を構築します。
	 * @param context 呼び出し元のアクティビティ
	 */
	public GoogleSignInHelper(Activity context) {
		// The true argument asks Google to issue a fresh code that can be exchanged for a refresh
		// token on every sign-in, not only the first.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", true)
				.requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.profile"),
						new Scope("https://www.googleapis.com/auth/userinfo.email"),
						new Scope("https://www.googleapis.com/auth/user.birthday.read"))
				.requestEmail()
				.build();
		// The client is created once per helper, so startSignIn and signOut act on the same
		// sign-in configuration.
		client = GoogleSignIn.getClient(context, gso);
	}
	
	/**
	 * ログインダイアログが出す結果文字列から、認証キーを解析して返します。
	 * @param data {@link jp.co.symetec.teltaria.BaseActivity#onActivityResult(int, int, Intent)} から渡された data を渡してください。
	 * @return 認証キーの文字列
	 */
	String getIdToken(Intent data) {
		// The intent from the finished sign-in screen already holds the outcome, so the task is
		// complete and getResult does not block.
		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		try {
			GoogleSignInAccount account = task.getResult(ApiException.class);
			// Returns the server auth code requested in the constructor, not the account's ID
			// token.
			return account.getServerAuthCode();
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			e.printStackTrace();
			// Null covers every failure, including a user cancel, so callers must check for it
			// before using the value.
			return null;
		}
	}
	
	/**
	 * Google の端末認証アラートをユーザに提示します。
	 * 
	 * @param context コンテキスト
	 * @param onDismissListener ダイアログを終了した後の処理。
	 */
	void showGoogleAuthDialog(Activity context, DialogInterface.OnDismissListener onDismissListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
				.setTitle(R.string.dialogCheckTitle)
				.setMessage(R.string.dialogGoogleAuth)
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(onDismissListener);
		alertDialogBuilder.show();
	}
	
	/**
	 * 認証ダイアログを開いてログイン処理を実行します。
	 * @param activity 認証ダイアログを立ち上げるアクティビティ
	 * @param requestCode アクティビティに返す起動要求コード
	 */
	void startSignIn(BaseActivity activity, int requestCode) {
		Intent signInIntent = client.getSignInIntent();
		// The result arrives in the given activity's onActivityResult under requestCode; its data
		// is what getIdToken expects.
		activity.startActivityForResult(signInIntent, requestCode);
	}
	
	/**
	 * サインアウトします。
	 *
	 * @param onCompleteListener サインアウト完了時に実行する処理
	 */
	public void signOut(OnCompleteListener<Void> onCompleteListener) {
		// The listener runs when sign-out completes, whether it succeeded or failed.
		client.signOut().addOnCompleteListener(onCompleteListener);
	}
}
