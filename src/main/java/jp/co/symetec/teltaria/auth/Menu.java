package jp.co.symetec.teltaria.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.symetec.teltaria.R;

/**
 * Second step of the group registration: shows the group found for pcode1 and takes the member's
 * group code (pcode2).
 */
public class Menu extends Fragment {

    /**
     * Implemented by the host activity.
     */
    public interface Listener {
        void onPcodeEntered(String pcode2);
    }

    private static final String KEY_PCODE1 = "pcode1";
    private static final String KEY_CORP_NAME = "corpName";

    /**
     * The group-code step for the group that pcode1 identified.
     */
    public static Menu createCorpSearch(String pcode1, String corpName) {
        Menu fragment = new Menu();
        Bundle args = new Bundle();
        args.putString(KEY_PCODE1, pcode1);
        args.putString(KEY_CORP_NAME, corpName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_corp_group_code, container, false);
        ((TextView) view.findViewById(R.id.tvCorpName)).setText(requireArguments().getString(KEY_CORP_NAME));
        view.findViewById(R.id.btnGroupCodeNext).setOnClickListener(this::onNextClick);
        return view;
    }

    private void onNextClick(View view) {
        String pcode2 = ((EditText) requireView().findViewById(R.id.etGroupCode)).getText().toString().trim();
        // The step waits until a code is entered.
        if (TextUtils.isEmpty(pcode2)) {
            return;
        }
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onPcodeEntered(pcode2);
        }
    }
}
