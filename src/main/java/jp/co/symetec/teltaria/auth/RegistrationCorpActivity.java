/*
 * Collects the user's organization during registration in up to three fragment steps. Organization
 * search reports to onCorpSearchResult, group code entry reports to onPcodeEntered, and the link
 * step reports to onFinishWithLinkOption. Each step stores its answers in regData, which survives
 * recreation through the saved state. The flow ends with RESULT_OK once a step decides nothing
 * more is needed, returning pcode1, then pcode2, then cokeOnConnected depending on how far it got.
 */
package jp.co.symetec.teltaria.auth;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

/**
 * 会員登録時に表示し、ユーザに所属団体を入力させるアクティビティです。
 *
 */
public class RegistrationCorpActivity extends BaseDrawerActivity implements IdentifyCorpFragment.Listener, Menu.Listener, ServiceLinkFragment.Listener {

    /**
     * 試行中のデータを保持します
     */
    private static class RegistrationData implements Serializable {
        /**
         * 入力された団体コード
         */
        String pcode1;

        /**
         * 団体検索の種別
         */
        int searchType;

        /**
         * 団体名
         */
        String corpName;

        /**
         * グループコード
         */
        String pcode2;
    }

    /**
     * Holds answers across steps; it is created on first launch and restored from the bundle on
     * recreation, so it is non-null after onCreate.
     */
    public RegistrationData regData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_corp);
        // The root fragment is added only on first creation; after recreation the FragmentManager
        // restores the shown fragment itself, and adding another would duplicate it.
        if (savedInstanceState == null) {
            regData = new RegistrationData();
            showFragment(new IdentifyCorpFragment(), true);
        } else {
            regData = (RegistrationData)savedInstanceState.getSerializable("regData");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("regData", regData);
        super.onSaveInstanceState(outState);
    }

    /**
     * 指定のフラグメントを画面に表示します。
     *
     * @param fragment 表示したいフラグメント
     * @param asRoot 各フラグメントのルートとして表示する場合はトランザクションの遷移キューに追加しません。
     */
    public void showFragment(Fragment fragment, boolean asRoot) {
        hideKeyboard();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Later steps go on the back stack so Back returns to the previous step, while the root
        // step does not, so Back from it leaves the activity.
        if (!asRoot) {
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        transaction.replace(R.id.fragment, fragment).commit();
    }

    @Override
    public void onCorpSearchResult(String pcode1, int type, String corpName, int searchType) {
        regData.pcode1 = pcode1;
        regData.corpName = corpName;
        regData.searchType = searchType;
        // The type argument decides this step: 1 opens group code entry, and any other value
        // finishes at once with only pcode1. searchType is stored for the next step.
        if (type == 1) {
            showFragment(Menu.createCorpSearch(pcode1, corpName), false);
        } else {
            Intent intent = new Intent();
            intent.putExtra("pcode1", regData.pcode1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPcodeEntered(String pcode2) {
        regData.pcode2 = pcode2;
        // The searchType saved in the previous step decides the rest: 1 adds the link step, while
        // any other value, for example 2, finishes with pcode1 and pcode2 only.
        if (regData.searchType == 1) {
            showFragment(new ServiceLinkFragment(), false);
        } else {
            Intent intent = new Intent();
            intent.putExtra("pcode1", regData.pcode1);
            intent.putExtra("pcode2", regData.pcode2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFinishWithLinkOption(boolean connected) {
        Intent intent = new Intent();
        intent.putExtra("pcode1", regData.pcode1);
        intent.putExtra("pcode2", regData.pcode2);
        // The link choice is returned as a boolean extra alongside both codes.
        intent.putExtra("cokeOnConnected", connected);
        setResult(RESULT_OK, intent);
        finish();
    }
}
