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

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.TeltariaApi;

/**
 * First step of the group registration: the user enters the group code (pcode1), the server looks
 * it up, and the host is told the group's name and which steps follow.
 */
public class IdentifyCorpFragment extends Fragment implements TeltariaApi.ApiCallback {

    /**
     * Implemented by the host activity.
     */
    public interface Listener {
        /**
         * @param pcode1 the entered group code
         * @param type 1 when a group code (pcode2) is asked next
         * @param corpName the group's name
         * @param searchType 1 when the service link step follows the group code
         */
        void onCorpSearchResult(String pcode1, int type, String corpName, int searchType);
    }

    private static final int CORP_SEARCH_REQUEST = 603;

    private TeltariaApi api;
    private String pcode1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identify_corp, container, false);
        view.findViewById(R.id.btnCorpSearch).setOnClickListener(this::onSearchClick);
        return view;
    }

    private void onSearchClick(View view) {
        String code = ((EditText) requireView().findViewById(R.id.etCorpCode)).getText().toString().trim();
        // Nothing is sent for an empty code.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        pcode1 = code;
        requireView().findViewById(R.id.tvCorpError).setVisibility(View.GONE);
        if (api == null) {
            api = new TeltariaApi(requireActivity());
            api.setListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/regist/corp_search?pcode1=" + code);
        api.setNeedsProgress(true);
        api.sendRequest(CORP_SEARCH_REQUEST, bundle);
    }

    @Override
    public void onSuccess(int id, String response) {
        if (!(getActivity() instanceof Listener)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            ((Listener) getActivity()).onCorpSearchResult(
                    pcode1,
                    json.optInt("type"),
                    json.optString("corp_name"),
                    json.optInt("search_type"));
        } catch (JSONException e) {
            onFailure(id, response);
        }
    }

    @Override
    public void onFailure(int id, String response) {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView error = view.findViewById(R.id.tvCorpError);
        error.setText(R.string.txtCorpNotFound);
        error.setVisibility(View.VISIBLE);
    }
}
