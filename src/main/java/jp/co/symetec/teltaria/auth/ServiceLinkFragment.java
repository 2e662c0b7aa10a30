package jp.co.symetec.teltaria.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.symetec.teltaria.R;

/**
 * Last step of the group registration: the user chooses whether to link the group's service, and
 * the host finishes with that choice.
 */
public class ServiceLinkFragment extends Fragment {

    /**
     * Implemented by the host activity.
     */
    public interface Listener {
        void onFinishWithLinkOption(boolean connected);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_link, container, false);
        view.findViewById(R.id.btnServiceLinkFinish).setOnClickListener(this::onFinishClick);
        return view;
    }

    private void onFinishClick(View view) {
        boolean connected = ((CompoundButton) requireView().findViewById(R.id.cbServiceLink)).isChecked();
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onFinishWithLinkOption(connected);
        }
    }
}
