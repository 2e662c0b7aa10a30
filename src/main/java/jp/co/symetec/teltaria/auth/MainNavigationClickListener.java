package jp.co.symetec.teltaria.auth;

import android.view.View;

import jp.co.symetec.teltaria.TeltariaMainActivity;

/**
 * クリック時に設定画面を開くリスナです。
 */
class MainNavigationClickListener implements View.OnClickListener {
	/**
	 * リスナーが動作する対象のフラグメントです。
	 */
	final ServiceLinkFragment fragment;

	/**
	 * 指定されたフラグメントに対してクリックリスナを構成します。
	 *
	 * @param fragment クリックリスナの適用対象フラグメント
	 */
	MainNavigationClickListener(ServiceLinkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// This only works while the fragment is attached to an TeltariaMainActivity. Any other host
		// fails the cast.
		TeltariaMainActivity ama = ((TeltariaMainActivity)fragment.getActivity());
		ama.openSettings();
	}
}
