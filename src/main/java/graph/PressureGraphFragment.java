/*
 * Shows a chart of morning and night readings, each drawn as a short vertical segment from
 * systolic down to diastolic on the left axis, with a second series on the right axis: a weight
 * line or a bar series such as salt. Data arrives through two chained requests. requestGraphData
 * posts request 787, handleResponse stores the response in local tables, and onRequestDone then
 * posts request 788. Once both flags are set, onRequestDone fixes startMillis and redraws. Every
 * chart x value is a whole-day count from startMillis, and tapping a point reads that day's row
 * back into the summary texts.
 */
package graph;

import app.di.AppContainer;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dailyrecord2.InfoFragment;

import app.calctime.LocalCalcTimeStore;
import app.calctime.RemoteCalcTimeStore;

import app.teltaria.util.ChartHelper;

import com.evrerix.teltaria.domain.models.api.entity.GraphAllDatasEntity;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.coroutine.CoroutineTask;

import app.database.TeltariaDbHelper;

import date.DateFormatter;

import io.Logger;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.symetec.teltaria.TeltariaApi;
import jp.co.symetec.teltaria.TeltariaMainActivity;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

import kotlin.Unit;

import app.util.ActivityLiveness;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class PressureGraphFragment extends InfoFragment
        implements View.OnClickListener, AdapterView.OnItemSelectedListener, OnChartValueSelectedListener {
    /**
     * Visible span in days, set by the radio buttons to 7, 31, 92 or 184. The value 7 also selects
     * the daily tables, and any other value selects the weekly ones.
     */
    private int rangeDays = 7;

    /**
     * Set only by handleResponse, for requests 787 and 788 respectively. refreshChart keeps
     * re-requesting data until both are true.
     */
    private boolean hasAllData = false;
    private boolean hasMedicalData = false;
    /**
     * These stores keep the last calc time and counts per request. Their calc time is appended to
     * the request path, and verifyTotal is compared against the local row count before each
     * request.
     */
    private LocalCalcTimeStore allDataCache = new LocalCalcTimeStore();
    private RemoteCalcTimeStore medicalDataCache = new RemoteCalcTimeStore();

    private CombinedChart chart;
    private Spinner pressureSpinner;
    private Spinner otherSpinner;
    private TextView morningText;
    private TextView nightText;
    private TextView otherText;
    private TextView dateText;
    /**
     * Holds the builder of the most recently launched response-processing task.
     */
    private CoroutineTask.Builder taskBuilder;
    private TeltariaApi qcUpdater;
    private int graphColor;
    /**
     * Midnight-based origin for every x coordinate: x = (date - startMillis) / 86,400,000 ms. It
     * is assigned from the earliest stored date only after both responses have been handled.
     */
    private long startMillis;

    /**
     * Appends to sink one two-point LineDataSet per reading. Both points share one x and sit at
     * the systolic and diastolic values, which draws a vertical bar. A row can add up to two sets:
     * night when the spinner is at 0 or 2, and morning when it is at 0 or 1.
     */
    private void buildEntries(ArrayList<ILineDataSet> sink) {
        int morningColor = Color.rgb(247, 102, 82);
        int nightColor = Color.rgb(90, 173, 219);
        int pressurePosition = this.pressureSpinner.getSelectedItemPosition();
        // The calendar's time fields stay at midnight, and only year, month and day are
        // overwritten per row. This keeps the millisecond difference a whole number of days.
        Calendar calendar = startOfToday();
        TeltariaDbHelper dbHelper = new TeltariaDbHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            float[] offsets = getRangeOffsets();
            Cursor result;
            // In the 1-week view, each day is a row from the daily table. In the longer views,
            // each week is a row from the weekly table.
            if (isWeekView()) {
                result = SQLiteInstrumentation.rawQuery(db, "select yyyymmdd, morningSystolic, morningDiastolic, nightSystolic, nightDiastolic from medical_data_daily order by yyyymmdd", null);
            } else {
                result = SQLiteInstrumentation.rawQuery(db, "select yyyymmdd, morningSystolic, morningDiastolic, nightSystolic, nightDiastolic from medical_data_weekly order by yyyymmdd", null);
            }
            float time;
            while (result.moveToNext()) {
                // Night is drawn only when both night columns are non-null, so a half-recorded
                // reading produces no segment.
                if ((pressurePosition == 0 || pressurePosition == 2)
                        && !result.isNull(3)
                        && !result.isNull(4)) {
                    // yyyymmdd is stored as an integer and rebuilt as text. Characters 0–4 give
                    // the year, 4–6 the month (minus one, because Calendar months are zero-based),
                    // and 6 onward the day.
                    String yyyymmdd = "" + result.getInt(0);
                    calendar.set(Calendar.YEAR, Integer.parseInt(yyyymmdd.substring(0, 4)));
                    calendar.set(Calendar.MONTH, Integer.parseInt(yyyymmdd.substring(4, 6)) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(yyyymmdd.substring(6)));
                    // The division truncates, so x is a whole day index. For example, a row three
                    // days after startMillis gives time 3.
                    time = (int) ((calendar.getTimeInMillis() - this.startMillis) / 86400000L);
                    ArrayList<Entry> entries = new ArrayList();
                    // Night is shifted right by offsets[0] and morning left by offsets[1], so the
                    // two bars for one day sit side by side. With 1-week offsets, day 3 puts night
                    // at 3.1 and morning at 2.9.
                    entries.add(new Entry(time + offsets[0], (float) result.getDouble(3)));
                    entries.add(new Entry(time + offsets[0], (float) result.getDouble(4)));
                    LineDataSet lds = new LineDataSet(entries, null);
                    lds.setColor(nightColor);
                    lds.setCircleColor(nightColor);
                    // A text size of zero hides the value labels on each segment.
                    lds.setValueTextSize(0.0f);
                    lds.setLineWidth(2.0f);
                    lds.setAxisDependency(AxisDependency.LEFT);
                    lds.setDrawCircleHole(false);
                    sink.add(lds);
                }

                if ((pressurePosition == 0 || pressurePosition == 1)
                        && !result.isNull(1)
                        && !result.isNull(2)) {
                    String yyyymmdd = "" + result.getInt(0);
                    calendar.set(Calendar.YEAR, Integer.parseInt(yyyymmdd.substring(0, 4)));
                    calendar.set(Calendar.MONTH, Integer.parseInt(yyyymmdd.substring(4, 6)) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(yyyymmdd.substring(6)));
                    time = (int) ((calendar.getTimeInMillis() - this.startMillis) / 86400000L);
                    ArrayList<Entry> entries = new ArrayList();
                    entries.add(new Entry(time - offsets[1], (float) result.getDouble(1)));
                    entries.add(new Entry(time - offsets[1], (float) result.getDouble(2)));
                    LineDataSet lds = new LineDataSet(entries, null);
                    lds.setColor(morningColor);
                    lds.setCircleColor(morningColor);
                    lds.setValueTextSize(0.0f);
                    lds.setLineWidth(2.0f);
                    lds.setAxisDependency(AxisDependency.LEFT);
                    lds.setDrawCircleHole(false);
                    sink.add(lds);
                }
            }
            result.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed on both success and failure paths.
            db.close();
        }
    }

    /**
     * Skips processing when the hosting activity is no longer alive. Otherwise it wraps the
     * response in a task: handleResponse runs as the condition and onRequestDone as the finish
     * callback, both with the same apiId.
     */
    private void loadData(int apiId, String response) {
        ActivityLiveness liveness = new ActivityLiveness();
        if (liveness.isActivityAlive(getActivity())) {
            AppContainer.getInstance().getUiDelegate().get().getLoadingFlow();
            PressureGraphFragment fragment = this;
            CoroutineTask.Builder builder = new CoroutineTask.Builder();
            this.taskBuilder = builder;
            builder.setCondition(() -> {
                return fragment.handleResponse(apiId, response);
            });
            builder.setOnFinish(() -> {
                return fragment.onRequestDone(apiId);
            });
            CoroutineTask task = builder.build();
            task.launch();
        }
    }

    /**
     * Maps the lower spinner to a bar series keyed by a column name: 1 salt, 2 alcohol, 3 usecal,
     * 4 bedtime. Position 0 and any other position return null. refreshChart handles 0 as a weight
     * line and never calls this method for it.
     */
    private BarDataSet buildOtherDataSet() {
        int otherPosition = otherSpinner.getSelectedItemPosition();
        int barColor = Color.rgb(209, 224, 155);
        if (otherPosition == 1) {
            return ChartHelper.createBarData(this.startMillis, "salt", barColor);
        }
        if (otherPosition == 2) {
            return ChartHelper.createBarData(this.startMillis, "alcohol", barColor);
        }
        if (otherPosition == 3) {
            return ChartHelper.createBarData(this.startMillis, "usecal", barColor);
        }
        if (otherPosition != 4) {
            return null;
        }
        return ChartHelper.createBarData(this.startMillis, "bedtime", barColor);
    }

    /**
     * Today at midnight.
     */
    private Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Returns morning systolic, morning diastolic, night systolic and night diastolic as integer
     * strings for the row whose key equals dateKey. Each slot is null when its column is null,
     * when no row matches, or when the query fails. Only the first matching row is read.
     */
    private String[] queryDayValues(String tableName, String dateKey) {
        String[] result = new String[4];
        TeltariaDbHelper dbHelper = new TeltariaDbHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // The table name is concatenated into the SQL, while the date key is bound as a
            // parameter.
            Cursor cursor = SQLiteInstrumentation.rawQuery(db, "select morningSystolic, morningDiastolic, nightSystolic, nightDiastolic from " + tableName + " where yyyymmdd == ?", new String[]{dateKey});
            if (cursor.moveToNext()) {
                result[0] = cursor.isNull(0) ? null : "" + cursor.getInt(0);
                result[1] = cursor.isNull(1) ? null : "" + cursor.getInt(1);
                result[2] = cursor.isNull(2) ? null : "" + cursor.getInt(2);
                result[3] = cursor.isNull(3) ? null : "" + cursor.getInt(3);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return result;
    }

    private void requestGraphData() {
        qcUpdater.setNeedsProgress(Boolean.TRUE);
        // A successful response goes to loadData for parsing. A failed one only shows the message
        // carried in the response body.
        qcUpdater.setListener(new TeltariaApi.ApiCallback() {

            @Override
            public void onSuccess(int apiId, String response) {
                PressureGraphFragment.this.loadData(apiId, response);
            }

            @Override
            public void onFailure(int apiId, String response) {
                PressureGraphFragment.this.showMessageFromJson(response);
            }
        });
        // If the store's recorded total no longer matches the rows in all_data_daily, the daily
        // data is cleared before re-fetching.
        if (!this.allDataCache.verifyTotal(TeltariaDbHelper.countEntries("all_data_daily"))) {
            new TeltariaDbHelper().clearDailyData();
        }
        Bundle fields = new Bundle();
        fields.putString("method", "post");
        // The last stored calc time is appended to the path so the server can compute what to send
        // from that point.
        fields.putString("action", "/graph/all_datas/" + this.allDataCache.getCalcTime());
        qcUpdater.sendRequest(787, fields);
    }

    // X offsets of the morning and night bars for the selected range
    private float[] getRangeOffsets() {
        int i = this.rangeDays;
        if (i == 7) {
            return new float[]{0.1f, 0.1f};
        }
        if (i == 31) {
            return new float[]{0.1f, 0.8f};
        }
        if (i != 92) {
            return new float[]{0.1f, 2.2f};
        }
        return new float[]{0.1f, 1.8f};
    }

    private boolean isWeekView() {
        return this.rangeDays == 7;
    }

    /**
     * Parses and stores one response and always returns TRUE. A failed insert is logged and leaves
     * insertedCount at 0, but the calc time and flag are still updated. A parse failure skips the
     * flag, so refreshChart will request again.
     */
    private Boolean handleResponse(int apiId, String response) {
        long receivedCount;
        String time;
        if (apiId == 787) {
            try {
                GraphAllDatasEntity entity = GsonInstrumentation.fromJson(new Gson(), response, GraphAllDatasEntity.class);
                long insertedCount = 0L;
                try {
                    insertedCount = TeltariaDbHelper.insertAllDataDaily(entity.getDatas());
                } catch (Exception e) {
                    Logger.error(e, e.getMessage());
                }
                // When datas is null, the received count is recorded as 0.
                this.allDataCache.updateCalcTime(entity.getCalc_time(), entity.getDatas() != null ? (long) entity.getDatas().size() : 0L, insertedCount);
                this.hasAllData = true;
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
        } else if (apiId == 788) {
            try {
                JSONObject json = new JSONObject(response);
                // calc_time is required: getString throws when it is absent, which lands in the
                // outer catch and leaves hasMedicalData false. datas and weekly are optional.
                time = json.getString("calc_time");
                JSONArray datas = json.optJSONArray("datas");
                receivedCount = (long) (datas == null ? 0 : datas.length());
                long insertedCount = 0L;
                try {
                    insertedCount = TeltariaDbHelper.insertMedicalDataDaily(json.optJSONArray("datas"));
                } catch (Exception e) {
                    Logger.error(e, e.getMessage());
                }
                this.medicalDataCache.updateCalcTime(time, receivedCount, insertedCount);
                // This weekly insert runs after the calc time is saved. If it throws, the medical
                // flag stays false even though the daily rows and calc time are already stored.
                TeltariaDbHelper.insertMedicalDataWeekly(json.optJSONArray("weekly"));
                this.hasMedicalData = true;
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Runs after each processed response. After 787 it chains the medical-data request 788, so the
     * two requests are always sequential. After any other id it draws the chart only when both
     * flags are set.
     */
    private Unit onRequestDone(int apiId) {
        AppContainer.getInstance().getUiDelegate().get().closeProgressDialog(false);
        if (apiId == 787) {
            if (!this.medicalDataCache.verifyTotal(TeltariaDbHelper.countEntries("medical_data_daily"))) {
                new TeltariaDbHelper().clearDailyData();
            }
            Bundle fields = new Bundle();
            fields.putString("method", "post");
            fields.putString("action", "/graph/medical_datas/" + this.medicalDataCache.getCalcTime());
            this.qcUpdater.sendRequest(788, fields);
        } else if (this.hasAllData && this.hasMedicalData) {
            // startMillis must be fixed before refreshChart, because buildEntries, the axis bounds
            // and the labels all measure days from it.
            this.startMillis = TeltariaDbHelper.getEarliestDate();
            refreshChart();
        }
        return Unit.INSTANCE;
    }

    private static String formatDecimal(float val, AxisBase ax) {
        // Locale.US forces a dot separator on every device, so 62 renders as "62.0".
        return String.format(Locale.US, "%.1f", Float.valueOf(val));
    }

    private String formatDateLabel(float val, AxisBase ax) {
        Calendar calendar = Calendar.getInstance();
        // The cast truncates the x value, so 2.9 and 2.1 both label day 2. The month is
        // incremented because Calendar months are zero-based, and neither part is zero-padded.
        calendar.setTimeInMillis(this.startMillis + (((long) val) * 86400000L));
        return "" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A null morning or night hides its view. A non-null value is shown with the unit text ("
     * mmHg", or otherUnit for the third view) at 0.7 relative size. One builder and one span are
     * reused: clear() empties the builder before each value, and setSpan re-attaches the same span
     * object.
     */
    private void setSummaryTexts(String morning, String night, String other, String otherUnit) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        RelativeSizeSpan rss = new RelativeSizeSpan(0.7f);
        if (morning == null) {
            this.morningText.setVisibility(View.GONE);
        } else {
            this.morningText.setVisibility(View.VISIBLE);
            ssb.append(morning);
            int suffixStart = ssb.length();
            ssb.append(" mmHg");
            ssb.setSpan(rss, suffixStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.morningText.setText(ssb);
        }
        if (night == null) {
            this.nightText.setVisibility(View.GONE);
        } else {
            this.nightText.setVisibility(View.VISIBLE);
            ssb.clear();
            ssb.append(night);
            int suffixStart = ssb.length();
            ssb.append(" mmHg");
            ssb.setSpan(rss, suffixStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.nightText.setText(ssb);
        }
        ssb.clear();
        ssb.append(other);
        int suffixStart = ssb.length();
        ssb.append(otherUnit);
        ssb.setSpan(rss, suffixStart, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.otherText.setText(ssb);
    }

    private void refreshChart() {
        // The first call, from onCreateView, always goes this way because both flags start false,
        // which is how the initial fetch starts.
        if (!this.hasAllData || !this.hasMedicalData) {
            requestGraphData();
            return;
        }
        // The existing CombinedData is reused, so each redraw replaces its bar and line parts.
        CombinedData allData = this.chart.getCombinedData();
        if (allData == null) {
            allData = new CombinedData();
        }
        Pair<Float, Float> range;
        ArrayList sets = new ArrayList();
        // Position 0 puts the weight line on the right axis and replaces bars with an empty
        // BarData. The line is added only when it has entries. Any other position puts the chosen
        // bar series there instead.
        if (this.otherSpinner.getSelectedItemPosition() == 0) {
            allData.setData(new BarData());
            LineDataSet lds = ChartHelper.createWeightData(this.startMillis, AxisDependency.RIGHT, this.graphColor);
            range = ChartHelper.calculateAxisRange(lds.getYMin(), lds.getYMax());

            if (lds.getEntryCount() > 0) sets.add(lds);
        } else {
            BarData bardata = new BarData(buildOtherDataSet());
            range = ChartHelper.calculateAxisRange(bardata.getYMin(), bardata.getYMax());

            allData.setData(bardata);
        }
        // The right axis is scaled to the second series' own min and max through
        // calculateAxisRange. The left axis keeps its fixed pressure range.
        this.chart.getAxisRight().setAxisMinimum(range.first);
        this.chart.getAxisRight().setAxisMaximum(range.second);
        // buildEntries appends the pressure segments to the same list, so the weight line and the
        // pressure bars share one LineData.
        buildEntries(sets);
        allData.setData(new LineData(sets));
        this.chart.setData(allData);
        // Only minute, second and millisecond are zeroed, so the difference divides down to
        // today's truncated day index.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        int today = (int) ((now.getTimeInMillis() - this.startMillis) / 86400000L);
        this.chart.getXAxis().setAxisMaximum(today + 0.3f);
        this.chart.getXAxis().setAxisMinimum(getRangeOffsets()[1] - 0.2f);
        // Setting the same min and max fixes the window width at rangeDays + 0.6. For example,
        // with rangeDays 7 and today 40, the view starts at 32.7 and ends at 40.3, the axis
        // maximum.
        this.chart.setVisibleXRange(this.rangeDays + 0.6f, this.rangeDays + 0.6f);
        this.chart.moveViewToX((today - this.rangeDays) - 0.3f);
        this.chart.setNoDataText("データがありません");
        this.chart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Rounding maps both bars of a day back to that day: night at 3.1 and morning at 2.9 both
        // give 3.
        int idx = Math.round(e.getX());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.startMillis + (((long) idx) * 86400000L));
        // Weekly data is keyed by the week's Sunday
        if (!isWeekView() && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // DAY_OF_WEEK runs from Sunday (1) to Saturday (7), so adding 8 minus it moves to the
            // following Sunday. A Wednesday (4) advances 4 days.
            calendar.add(Calendar.DAY_OF_MONTH, 8 - calendar.get(Calendar.DAY_OF_WEEK));
        }
        // The lookup key is taken before the end date is added, so in weekly views it stays the
        // week's Sunday.
        String dates = DateFormatter.format("yyyyMMdd", calendar);
        if (isWeekView()) {
            this.dateText.setText(DateFormatter.format("yyyy年MM月dd日", calendar));
        } else {
            // Weekly views show a range from the keyed Sunday to six days later.
            String sd = DateFormatter.format("yyyy年MM月dd日～", calendar);
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            this.dateText.setText(String.format("%s%s", sd, DateFormatter.format("yyyy年MM月dd日", calendar)));
        }
        int pressurePosition = this.pressureSpinner.getSelectedItemPosition();
        String dayTable = isWeekView() ? "medical_data_daily" : "medical_data_weekly";
        String[] dayValues = queryDayValues(dayTable, dates);
        String night = null;
        String morning = null;
        // The slot for an unselected reading stays null, which hides its view in setSummaryTexts.
        // A selected reading with either half missing shows "--".
        if (pressurePosition == 0 || pressurePosition == 1) {
            morning = dayValues[0] == null || dayValues[1] == null ? "--" : dayValues[0] + "/" + dayValues[1];
        }
        if (pressurePosition == 0 || pressurePosition == 2) {
            night = dayValues[2] == null || dayValues[3] == null ? "--" : dayValues[2] + "/" + dayValues[3];
        }
        String other;
        String unit;
        int otherPosition = this.otherSpinner.getSelectedItemPosition();
        // The second value is always read with the day key from a daily table, even in weekly
        // views. Weight and usecal come from all_data_daily, and salt, alcohol and bedtime from
        // medical_data_daily.
        if (otherPosition == 0) {
            unit = getString(R.string.strUnitKg);
            other = ChartHelper.formatDailyValue("all_data_daily", "weight", dates);
        } else if (otherPosition == 1) {
            unit = getString(R.string.strUnitG);
            other = ChartHelper.formatDailyValue("medical_data_daily", "salt", dates);
        } else if (otherPosition == 2) {
            unit = getString(R.string.strUnitG);
            other = ChartHelper.formatDailyValue("medical_data_daily", "alcohol", dates);
        } else if (otherPosition != 3) {
            if (otherPosition == 4) {
                unit = "H";
                other = ChartHelper.formatDailyValue("medical_data_daily", "bedtime", dates);
            } else {
                // An unmatched spinner position gets "--" with a null unit.
                unit = null;
                other = "--";
            }
        } else {
            unit = getString(R.string.strUnitCalorie);
            other = ChartHelper.formatDailyValue("all_data_daily", "usecal", dates);
        }
        setSummaryTexts(morning, night, other, unit);
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onClick(View v) {
        // An unrecognised view id leaves rangeDays unchanged, but the chart is still redrawn.
        switch (v.getId()) {
            case R.id.rb1m:
                this.rangeDays = 31;
                break;
            case R.id.rb1w:
                this.rangeDays = 7;
                break;
            case R.id.rb3m:
                this.rangeDays = 92;
                break;
            case R.id.rb6m:
                this.rangeDays = 184;
                break;
        }
        refreshChart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pressuregraph, container, false);
        this.qcUpdater = new TeltariaApi(getContext());
        // The 1-week button is pre-checked to match the initial rangeDays of 7.
        RadioButton button = view.findViewById(R.id.rb1w);
        button.setChecked(true);
        button.setOnClickListener(this);
        view.findViewById(R.id.rb1m).setOnClickListener(this);
        view.findViewById(R.id.rb3m).setOnClickListener(this);
        view.findViewById(R.id.rb6m).setOnClickListener(this);
        this.pressureSpinner = view.findViewById(R.id.spPressure);
        this.pressureSpinner.setOnItemSelectedListener(this);
        this.otherSpinner = view.findViewById(R.id.spOther);
        this.otherSpinner.setOnItemSelectedListener(this);
        this.morningText = view.findViewById(R.id.tvMorning);
        this.nightText = view.findViewById(R.id.tvNight);
        this.otherText = view.findViewById(R.id.tvOther);
        this.dateText = view.findViewById(R.id.tvDate);
        this.graphColor = ContextCompat.getColor(getContext(), R.color.graphGreen);
        this.chart = view.findViewById(R.id.cc);
        this.chart.getDescription().setEnabled(false);
        this.chart.setNoDataText("取得中");
        // The right axis carries the second series: 11 evenly spaced labels with steps of at least
        // 10, formatted to one decimal.
        this.chart.getAxisRight().setGranularity(10.0f);
        this.chart.getAxisRight().setTextColor(Color.rgb(148, 188, 56));
        this.chart.getAxisRight().enableGridDashedLine(5.0f, 5.0f, 0.0f);
        this.chart.getAxisRight().setGranularityEnabled(true);
        this.chart.getAxisRight().setDrawAxisLine(false);
        this.chart.getAxisRight().setLabelCount(11, true);
        this.chart.getAxisRight().setValueFormatter((value, axis) -> {
            return formatDecimal(value, axis);
        });
        // The left axis holds the pressure segments on a fixed 30–230 range, with dashed reference
        // lines at 135 and 85.
        this.chart.getAxisLeft().setAxisMaximum(230.0f);
        this.chart.getAxisLeft().setAxisMinimum(30.0f);
        this.chart.getAxisLeft().setGranularity(10.0f);
        this.chart.getAxisLeft().setTextColor(this.graphColor);
        this.chart.getAxisLeft().enableGridDashedLine(5.0f, 5.0f, 0.0f);
        this.chart.getAxisLeft().setGranularityEnabled(true);
        this.chart.getAxisLeft().setDrawAxisLine(false);
        this.chart.getAxisLeft().setLabelCount(11, true);
        LimitLine ll = new LimitLine(135.0f);
        ll.setLineColor(Color.rgb(100, 100, 100));
        ll.enableDashedLine(2.0f, 1.0f, 0.0f);
        this.chart.getAxisLeft().addLimitLine(ll);
        ll = new LimitLine(85.0f);
        ll.setLineColor(Color.rgb(100, 100, 100));
        ll.enableDashedLine(2.0f, 1.0f, 0.0f);
        this.chart.getAxisLeft().addLimitLine(ll);
        // Every zoom and scale gesture is disabled, so the only movement is the fixed-width window
        // set in refreshChart.
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setScaleEnabled(false);
        this.chart.setScaleXEnabled(false);
        this.chart.setScaleYEnabled(false);
        this.chart.setPinchZoom(false);
        this.chart.getLegend().setEnabled(false);
        this.chart.setOnChartValueSelectedListener(this);
        XAxis xAxis = this.chart.getXAxis();
        xAxis.setGranularity(1.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxisPosition.BOTTOM);
        // X labels turn day indices back into month/day text relative to startMillis.
        xAxis.setValueFormatter((value, axis) -> {
            return formatDateLabel(value, axis);
        });
        // This call starts the request chain, because neither data flag is set yet.
        refreshChart();
        ((BaseDrawerActivity) getActivity()).setupToolbarWithNavigation((Toolbar) view.findViewById(R.id.tb), getString(R.string.menuPressureGraph), 2);
        setSummaryTexts("--", "--", "--", "");
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.dateText.setText("");
        int pressurePosition = this.pressureSpinner.getSelectedItemPosition();
        if (pressurePosition == 0) {
            setSummaryTexts("--", "--", "--", "");
        } else if (pressurePosition == 1) {
            setSummaryTexts("--", null, "--", "");
        } else if (pressurePosition == 2) {
            setSummaryTexts(null, "--", "--", "");
        }
        refreshChart();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onResume() {
        // Hides the host activity's tab bar each time the fragment resumes.
        super.onResume();
        ((TeltariaMainActivity) getActivity()).setTabBarVisible(false);
    }
}
