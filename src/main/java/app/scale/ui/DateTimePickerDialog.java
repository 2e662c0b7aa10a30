/*
 * A dialog for picking a time on either the base calendar's day or the day before, in 5-minute
 * steps. It reports the choice as a "yyyyMMddHHmm00" string plus the hour and minute. The
 * constructor inflates three wheels and calls setupPickers, which fills them from the base
 * calendar. Every wheel change goes through onValueChange, which carries minute wraps into the
 * hour and refreshes the title. Pressing OK runs onClick, which builds the result. Save and
 * restore keep the base time and the wheel positions across recreation.
 */
package app.scale.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Locale;

import date.DateFormatter;
import jp.co.symetec.teltaria.R;

public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * Index 0 holds the day before the base date and index 1 holds the base date; the day wheel's
     * value indexes this array.
     */
    private String[] dayLabels = new String[2];
    /**
     * Labels "00" to "55" in 5-minute steps; the minute wheel's value is an index into this array,
     * not a minute.
     */
    private String[] minuteLabels = new String[12];
    private final OnDateTimeSetListener listener;

    /**
     * Supplies the date for both day choices and the starting hour and minute.
     */
    private Calendar calendar;
    private boolean yesterday;

    public DateTimePickerDialog(Context context, Calendar calendar, boolean yesterday, DateTimePickerDialog.OnDateTimeSetListener listener) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        // A null listener means Cancel only dismisses the dialog, and onClick is never called for
        // it.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.datetime_picker,
                null);
        setView(v);
        dayPicker = (NumberPicker) v.findViewById(R.id.dp);
        hourPicker = (NumberPicker) v.findViewById(R.id.hp);
        minutePicker = (NumberPicker) v.findViewById(R.id.mp);

        this.listener = listener;
        this.calendar = calendar;
        this.yesterday = yesterday;
        // This must run last, because it reads calendar and yesterday and needs the pickers to be
        // found first.
        setupPickers();
    }

    private void setupPickers() {
        // Works on a clone so that stepping back one day does not shift the base calendar.
        Calendar tmpCal = (Calendar) calendar.clone();
        dayLabels[1] = DateFormatter.format("yyyy/MM/dd", tmpCal);
        tmpCal.add(Calendar.DATE, -1);
        dayLabels[0] = DateFormatter.format("yyyy/MM/dd", tmpCal);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(1);
        dayPicker.setDisplayedValues(dayLabels);
        // Starts on the day before when yesterday is true, otherwise on the base day.
        dayPicker.setValue(yesterday ? 0 : 1);
        dayPicker.setOnValueChangedListener(this);
        hourPicker.setWrapSelectorWheel(true);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        hourPicker.setOnValueChangedListener(this);
        for (int i = 0; i < 12; i++) {
            minuteLabels[i] = String.format(Locale.US, "%02d", i * 5);
        }
        minutePicker.setWrapSelectorWheel(true);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(11);
        // Rounds down to the previous 5-minute step; for example minute 37 gives index 7, which
        // shows "35".
        minutePicker.setValue(calendar.get(Calendar.MINUTE) / 5);
        // The range 0–11 is set first so that it matches the 12 labels.
        minutePicker.setDisplayedValues(minuteLabels);
        minutePicker.setOnValueChangedListener(this);
        updateTitle();
    }

    /**
     * Shows the chosen day, hour and minute; for example hour 9 with minute index 7 gives "<date>
     * 09:35".
     */
    private void updateTitle() {
        setTitle(String.format(Locale.US, "%s %02d:%02d", dayLabels[dayPicker.getValue()], hourPicker.getValue(),
                Integer.parseInt(minuteLabels[minutePicker.getValue()])));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            Calendar tmpCal = (Calendar) calendar.clone();
            // Only the positive button is wired to this listener, so this runs only when OK is
            // pressed.
            if (dayPicker.getValue() == 0)
                tmpCal.add(Calendar.DATE, -1);
            // Clearing focus commits any value still being typed into a wheel's text field before
            // the values are read.
            dayPicker.clearFocus();
            hourPicker.clearFocus();
            minutePicker.clearFocus();

            int hour = hourPicker.getValue();
            int min = Integer.parseInt(minuteLabels[minutePicker.getValue()]);

            // Seconds are always "00"; for example the day before, hour 7 and minute index 9 give
            // that date followed by "074500".
            String time = String.format(Locale.US, "%s%02d%02d00", DateFormatter.format("yyyyMMdd", tmpCal), hour, min);
            listener.onDateTimeSet(time, hour, min);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the base calendar in the default time zone from the saved milliseconds.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(savedInstanceState.getLong("BASE_CALENDER"));
        hourPicker.setValue(savedInstanceState.getInt("HOUR"));
        minutePicker.setValue(savedInstanceState.getInt("MINUTE"));
        // yesterday is restored before the day wheel, because it decides the fallback when no
        // "DAY" entry is present.
        yesterday = savedInstanceState.getBoolean("YESTERDAY");
        dayPicker.setValue(savedInstanceState.getInt("DAY", yesterday ? 0 : 1));
        updateTitle();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The keys must match the ones read in onRestoreInstanceState.
        state.putLong("BASE_CALENDER", calendar.getTimeInMillis());
        state.putInt("HOUR", hourPicker.getValue());
        // This stores the wheel index from 0 to 11, not the minute.
        state.putInt("MINUTE", minutePicker.getValue());
        state.putBoolean("YESTERDAY", yesterday);
        state.putInt("DAY", dayPicker.getValue());
        return state;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // carry into the hour when the minute wheel wraps around
        if (picker.getId() == R.id.mp) {
            if (oldVal == 11 && newVal == 0) {
                // The hour wheel wraps, so moving from 55 to 00 at hour 23 shows hour 0.
                hourPicker.setValue(hourPicker.getValue() + 1);
            } else if (oldVal == 0 && newVal == 11) {
                hourPicker.setValue(hourPicker.getValue() - 1);
            }
        }
        // Runs for every wheel, including the day wheel, so the title always matches the current
        // selection.
        updateTitle();
    }

    public interface OnDateTimeSetListener {
        /**
         * time has the form "yyyyMMddHHmm00"; hour is in 0–23 and min is a multiple of 5.
         */
        void onDateTimeSet(String time, int hour, int min);
    }
}
