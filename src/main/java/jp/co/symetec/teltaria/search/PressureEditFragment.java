/*
 * Provides a form to add, edit or delete one blood-pressure entry for a single day. onCreateView
 * reads the day and an optional existing entry from the arguments: a null entry means add mode,
 * otherwise the fields are pre-filled and a delete button appears if the entry is deletable.
 * onClick handles every tap. The number and time fields open pickers, OK validates and posts an
 * add or edit request, and delete posts a delete request. Parsed server responses go to the host,
 * which must implement PressureEditListener.
 */
package jp.co.symetec.teltaria.search;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import app.dailyrecord.BloodPressure;

import app.teltaria.util.DiaryJsonParser;
import app.teltaria.util.NumericInputDialog;
import app.teltaria.util.ShareUtil;

import app.dailyrecord2.InfoFragment;

import java.util.Calendar;
import java.util.Locale;

import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PressureEditFragment extends InfoFragment implements View.OnClickListener {
    /**
     * Day as yyyymmdd; it prefixes measure_time and is part of the edit and delete paths.
     */
    private String date;

    private EditText timeEdit;
    private EditText systolicEdit;
    private EditText diastolicEdit;

    /**
     * Null in add mode; decides the request action, request code and which listener callback runs.
     */
    private BloodPressure.PressureEntry entry;
    /**
     * Start values for the time picker: the current time, then the entry's time, then the last
     * pick.
     */
    private int hour;
    private int minute;

    private PressureEditListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement the listener; a mismatch fails here at attach time rather
            // than at the first callback.
            listener = (PressureEditListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implements PressureEditFragment");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                String systolic = systolicEdit.getText().toString();
                String diastolic = diastolicEdit.getText().toString();

                // Integer.parseInt runs only once both fields are non-empty, thanks to
                // short-circuit ||; ShareUtil.isValidHeightWeight then checks the two values.
                if (TextUtils.isEmpty(systolic) || TextUtils.isEmpty(diastolic) || !ShareUtil.isValidHeightWeight(Integer.parseInt(systolic), Integer.parseInt(diastolic))) {
                    new AlertDialog.Builder(getContext()).setTitle(R.string.strMedical).setMessage(R.string.errorInvalidPressure).setPositiveButton(android.R.string.ok, null).show();
                    // break leaves without sending anything, so the form stays open for
                    // correction.
                    break;
                }

                // The picker writes zero-padded HH:mm, and edit mode pre-fills from getTimeText().
                // The request slices characters 0-2 and 3-5, so "07:05" becomes "0705" followed by
                // "00" seconds. In add mode this stays empty until a time is picked.
                String time = timeEdit.getText().toString();
                if (TextUtils.isEmpty(time)) {
                    new AlertDialog.Builder(getContext()).setTitle(R.string.strMedical).setMessage(R.string.errorInvalidTime).setPositiveButton(android.R.string.ok, null).show();
                    break;
                }

                TeltariaApi teltariaApi = new TeltariaApi(getContext());
                teltariaApi.setListener(new TeltariaApi.ApiCallback() {
                    @Override
                    public void onSuccess(int requestCode, String body) {
                        try {
                            // Add and edit responses use the detail parser; the host takes the
                            // first entry of the result as the new or changed one.
                            final BloodPressure bloodPressure = DiaryJsonParser.Companion.parseBloodPressureDetail(new JSONObject(body));
                            // The listener call runs as a separate message on the Handler's looper
                            // instead of inside the API callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (entry == null) {
                                        listener.onPressureAdded(bloodPressure);
                                    } else {
                                        listener.onPressureUpdated(bloodPressure);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            // A parse failure is only logged; no listener call is made, so the
                            // form stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String body) {
                        // On failure the raw body goes to showMessageFromJson and the form stays
                        // open.
                        showMessageFromJson(body);
                    }
                });

                Bundle extras = new Bundle();
                int requestCode;
                extras.putString("method", "post");
                // Add uses request code 783 and sends mode "0". Edit uses 785 and addresses the
                // entry by date and itemId.
                if (entry == null) {
                    extras.putString("action", "/record/add_blood_pressure");
                    extras.putString("mode", "0");
                    requestCode = 783;
                } else {
                    extras.putString("action", "/record/edit_blood_pressure/" + date + "?item_id=" + entry.itemId);
                    requestCode = 785;
                }
                // Time text is "HH:mm"; the server expects yyyymmddHHmmss
                extras.putString("measure_time", date + time.substring(0, 2) + time.substring(3, 5) + "00");
                extras.putString("systolic", systolic);
                extras.putString("diastolic", diastolic);

                // Requests a progress indicator while the request runs.
                teltariaApi.setNeedsProgress(Boolean.TRUE);
                teltariaApi.sendRequest(requestCode, extras);
                break;
            case R.id.btnDelete:
                TeltariaApi deleteTeltariaApi = new TeltariaApi(getContext());
                deleteTeltariaApi.setListener(new TeltariaApi.ApiCallback() {
                    @Override
                    public void onSuccess(int requestCode, String body) {
                        try {
                            // The delete response goes through the summary parser rather than the
                            // detail parser used for add and edit.
                            final BloodPressure bloodPressure = DiaryJsonParser.Companion.parseBloodPressureSummary(new JSONObject(body));
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The delete button is wired only when an entry exists and is
                                    // deletable, so entry is non-null here. Its itemId tells the
                                    // host which row to drop.
                                    listener.onPressureDeleted(bloodPressure, entry.itemId);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String body) {
                        showMessageFromJson(body);
                    }
                });

                Bundle deleteExtras = new Bundle();
                deleteExtras.putString("method", "post");
                deleteExtras.putString("action", "/record/delete_blood_pressure/" + date + "?item_id=" + entry.itemId);

                deleteTeltariaApi.setNeedsProgress(Boolean.TRUE);
                // Delete uses request code 786.
                deleteTeltariaApi.sendRequest(786, deleteExtras);
                break;
            case R.id.etSystolic:
                TextView systolicView = (TextView) view;
                // The numeric dialog gets the tapped field itself and its hint text.
                NumericInputDialog.showBloodPressureDialog(getActivity(), getString(R.string.systolic), systolicView.getHint().toString(), systolicView);
                break;
            case R.id.etDiastolic:
                TextView diastolicView = (TextView) view;
                NumericInputDialog.showBloodPressureDialog(getActivity(), getString(R.string.diastolic), diastolicView.getHint().toString(), diastolicView);
                break;
            case R.id.etTime:
                // The picker opens at the stored hour and minute in 24-hour mode (true).
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        // Locale.US and %02d keep ASCII digits at fixed positions, which the
                        // measure_time slicing depends on.
                        timeEdit.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
                        // Kept so reopening the picker starts at the last chosen time.
                        hour = hourOfDay;
                        minute = minuteOfHour;
                    }
                }, hour, minute, true);
                timePickerDialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        date = args.getString("yyyymmdd");
        // "dd" may be absent or null, which selects add mode.
        entry = (BloodPressure.PressureEntry) args.getSerializable("dd");

        View root = inflater.inflate(R.layout.fragment_pressureadd, container, false);

        timeEdit = (EditText) root.findViewById(R.id.etTime);
        timeEdit.setOnClickListener(this);

        systolicEdit = (EditText) root.findViewById(R.id.etSystolic);
        diastolicEdit = (EditText) root.findViewById(R.id.etDiastolic);
        systolicEdit.setOnClickListener(this);
        diastolicEdit.setOnClickListener(this);

        View btnOk = root.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

        // A new entry's picker starts at the current time, but the text field stays empty until a
        // time is chosen.
        Calendar today = Calendar.getInstance();
        hour = today.get(Calendar.HOUR_OF_DAY);
        minute = today.get(Calendar.MINUTE);

        if (entry != null) {
            systolicEdit.setText(entry.systolic);
            diastolicEdit.setText(entry.diastolic);
            timeEdit.setText(entry.getTimeText());
            // Characters 8-10 and 10-12 of measureTime hold the hour and minute; for "0705" there,
            // hour is 7 and minute 5.
            hour = Integer.parseInt(entry.measureTime.substring(8, 10));
            minute = Integer.parseInt(entry.measureTime.substring(10, 12));

            // Only a deletable entry shows the delete button and gets its click handler.
            if (entry.deletable) {
                View deleteView = root.findViewById(R.id.btnDelete);
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(this);
            }
        }
        return root;
    }

    /**
     * Host contract; the host receives the parsed response after each successful request.
     */
    public interface PressureEditListener {
        /**
         * keyTime receives the itemId of the deleted entry.
         */
        void onPressureDeleted(BloodPressure data, String keyTime);

        void onPressureUpdated(BloodPressure data);

        void onPressureAdded(BloodPressure data);
    }
}
