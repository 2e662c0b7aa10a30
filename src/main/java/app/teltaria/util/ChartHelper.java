/*
 * Builds MPAndroidChart data sets for daily health charts and picks y-axis bounds for them. Each
 * DB-backed builder runs a query from buildDailyQuery, which reads (yyyymmdd, value) rows ordered
 * by date. It turns each date into a whole-day x offset from the caller's fromDate epoch-millis
 * origin, then closes the database in finally. createEntryData instead plots an in-memory list of
 * WeightRange periods. calculateAxisRange widens a min/max pair until the span is a multiple of
 * 10, and falls back to 0..100.
 */
package app.teltaria.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import app.database.TeltariaDbHelper;
import app.measurement.PregnancyWeightGuide.WeightRange;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import io.Logger;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@Instrumented
public class ChartHelper {

    /**
     * グラフの起点・終点を指定するメソッド<br>
     * @param minData Y自動軸の最小値
     * @param maxData Y自動軸の最大値
     * @return 起点・終点
     */
    public static Pair<Float, Float> calculateAxisRange(float minData, float maxData) {

        Float axisMin = 0f;
        Float axisMax = 100f;

        // The floor and ceil results are truncated to int and stored as floats, so both bounds
        // start as whole numbers.
        float fromDataMin = (int) Math.floor(minData);
        float fromDataMax = (int) Math.ceil(maxData);

        if (fromDataMin < 0) {
            fromDataMin = 0;
        }
        if (fromDataMax < 0) {
            fromDataMax = 0;
        }

        // These are the initial values a caller's min/max scan would still hold if no points were
        // seen, so an empty chart gets the fixed 0..100 range.
        if(minData == Float.MAX_VALUE || maxData == -Float.MAX_VALUE){
            return new Pair<>(axisMin, axisMax);
        }

        // A zero-width range can never reach a non-zero multiple of 10, so the min is pushed down
        // by one. With both bounds 0 this gives -1, and the loop then only grows the max, ending
        // at -1..9.
        if (fromDataMin == fromDataMax) {
            fromDataMin = fromDataMin - 1;
        }
        //変数宣言
        float aGot10 = fromDataMin % 10;
        float aGot100 = fromDataMax % 10;
        float inCreChang = 0.5f;
        // Example: 3..247 spans 244, so the step becomes 10, the min is rounded down to 0 and the
        // max up to 250. The loop then returns 0..250 on its first check.
        if (fromDataMax - fromDataMin > 150) {
            inCreChang = 10f;
            if (aGot10 > 0) {
                fromDataMin = (int) (fromDataMin - aGot10);
            }
            if (aGot100 > 0) {
                fromDataMax = (int) (fromDataMax - aGot100 + 10);
            }
        }

        //フラグ
        boolean isMinKu = true;
        int index = 0;
        // 無限ループ防止(ここでは最大 10000回まで)
        while (index < 10000) {
            // A step of 0.5 keeps the span at a multiple of 0.5, which float represents exactly,
            // so this modulo test is exact.
            if (((fromDataMax - fromDataMin) % 10) == 0) {
                return new Pair<>(fromDataMin, fromDataMax);
            }
            if (isMinKu) {//奇数
                fromDataMax = fromDataMax + inCreChang;
            } else {//偶数
                if (fromDataMin > 0) {
                    fromDataMin = fromDataMin - inCreChang;
                }
            }
            index++;
            isMinKu = !isMinKu;
        }
        // Reached only if 10000 alternations never produce a span divisible by 10.
        return new Pair<>(axisMin, axisMax);
    }

    /**
     * Builds a right-axis bar series for one daily column chosen by type. Each bar's x is the
     * whole number of days from fromDate to the row's local midnight, and its y is the stored
     * value. Bedtime values are divided by 3600, so 27000 becomes 7.5. Read errors are logged, and
     * whatever entries were collected up to that point are still returned.
     */
    public static BarDataSet createBarData(long fromDate, String type, int color) {
        // Time fields are zeroed once; each row then overwrites only year, month and day, so every
        // x is measured from a local midnight.
        Calendar calCurrent = Calendar.getInstance();
        calCurrent.set(Calendar.HOUR_OF_DAY, 0);
        calCurrent.set(Calendar.MINUTE, 0);
        calCurrent.set(Calendar.SECOND, 0);
        calCurrent.set(Calendar.MILLISECOND, 0);

        ArrayList<BarEntry> entries = new ArrayList<>();
        boolean isBedTime = "bedtime".equals(type);

        String sql = null;
        // A null type throws NullPointerException here, before the try. An unlisted type leaves
        // sql null.
        switch (type) {
            case "bedtime":
                sql = buildDailyQuery("medical_data_daily", "bedtime");
                break;
            case "usecal":
                sql = buildDailyQuery("all_data_daily", "usecal");
                break;
            case "point":
                sql = buildDailyQuery("all_data_daily", "point");
                break;
            case "getcal":
                sql = buildDailyQuery("all_data_daily", "getcal");
                break;
            case "salt":
                sql = buildDailyQuery("medical_data_daily", "salt");
                break;
            case "alcohol":
                sql = buildDailyQuery("medical_data_daily", "alcohol");
                break;
        }

        TeltariaDbHelper dbHelper = new TeltariaDbHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // データベースからデータ取り出し
            Cursor c = null;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            }
            while (c.moveToNext()) {
                //yyyyMMdd形式のDate型と比較するためCalendar型変数に使用する
                String date = String.valueOf(c.getInt(0));
                calCurrent.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
                calCurrent.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
                calCurrent.set(Calendar.DATE, Integer.parseInt(date.substring(6)));

                if (isBedTime) {  // 就寝時間の場合、秒単位のデータを時間単位に変換する。
                    // Day offsets use truncating division, so 3 days and 1 hour after fromDate
                    // gives x = 3, and a point before fromDate gets a negative x.
                    entries.add(new BarEntry((int) ((calCurrent.getTimeInMillis() - fromDate) / (24L * 60L * 60L * 1000L)), (float) c.getDouble(1) / 3600f));

                } else {
                    entries.add(new BarEntry((int) ((calCurrent.getTimeInMillis() - fromDate) / (24L * 60L * 60L * 1000L)), (float) c.getDouble(1)));
                }
            }
            c.close();
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        } finally {
            db.close();
        }
        BarDataSet data = new BarDataSet(entries, null);
        data.setColor(color);
        // A text size of 0 hides the per-bar value labels.
        data.setValueTextSize(0);
        data.setAxisDependency(AxisDependency.RIGHT);
        return data;
    }

    /**
     * Same row-to-entry conversion as createBarData, for the fat column of all_data_daily, drawn
     * as a solid 2px line with filled circles on the caller's chosen axis.
     */
    public static LineDataSet createFatData(long fromDate, AxisDependency mapping, int color) {
        Calendar calCurrent = Calendar.getInstance();
        calCurrent.set(Calendar.HOUR_OF_DAY, 0);
        calCurrent.set(Calendar.MINUTE, 0);
        calCurrent.set(Calendar.SECOND, 0);
        calCurrent.set(Calendar.MILLISECOND, 0);

        ArrayList<Entry> entries = new ArrayList<>();
        TeltariaDbHelper dbHelper = new TeltariaDbHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = buildDailyQuery("all_data_daily", "fat");
            // データベースからデータ取り出し
            Cursor c = null;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, null);
            } else {
                c = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            }
            while (c.moveToNext()) {
                //yyyyMMdd形式のDate型と比較するためCalendar型変数に使用する
                String date = String.valueOf(c.getInt(0));
                calCurrent.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
                calCurrent.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
                calCurrent.set(Calendar.DATE, Integer.parseInt(date.substring(6)));

                entries.add(new Entry((int) ((calCurrent.getTimeInMillis() - fromDate) / (24L * 60L * 60L * 1000L)), (float) c.getDouble(1)));
            }
            c.close();
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        } finally {
            db.close();
        }
        LineDataSet data = new LineDataSet(entries, null);
        data.setColor(color);
        data.setCircleColor(color);
        data.setDrawCircleHole(false);
        data.setValueTextSize(0);
        data.setLineWidth(2f);
        data.setAxisDependency(mapping);
        return data;
    }

    /**
     * Returns one day's value of colName as display text, matching the row whose yyyymmdd equals
     * query via a bound argument. The result stays "--" when no row matches, when the column is
     * null, or when the read throws.
     */
    public static String formatDailyValue(String tableName, String colName, String query) {
        TeltariaDbHelper dbHelper = new TeltariaDbHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String result = "--";
        boolean isBedTime = "bedtime".equals(colName);
        // These columns are shown as whole numbers; the fractional part is truncated, so 1234.9
        // shows as 1234.
        boolean isCountItem = "point".equals(colName) || "getcal".equals(colName) || "usecal".equals(colName);

        try {
            // Only the date is a bound parameter; tableName and colName are concatenated into the
            // SQL text.
            String sql = "select " + colName + " from " + tableName + " where yyyymmdd == ?";

            // データベースからデータ取り出し
            Cursor cursor = null;

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, new String[]{query});
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, new String[]{query});
            }

            // 一つだけ書き取る
            if (cursor.moveToNext()) {
                if (isBedTime) { // 就寝時間の場合, 秒単位のデータを時間単位に変換し, 小数点第1位まで表示するようにする.
                    if (!cursor.isNull(0)) {
                        // Seconds to hours with one decimal under Locale.US so the separator is
                        // always a dot: 27000 becomes "7.5".
                        result = String.format(Locale.US, "%.1f", cursor.getDouble(0) / 3600);
                    }
                } else if (isCountItem) {
                    if (!cursor.isNull(0)) {
                        result = String.valueOf((int) cursor.getDouble(0));
                    }
                } else {
                    if (!cursor.isNull(0)) {
                        // Uses Double's default text form, so 60 shows as "60.0".
                        result = String.valueOf(cursor.getDouble(0));
                    }
                }
            }

            cursor.close();

        } catch (Exception e) {
            Logger.error(e, e.getMessage());

        } finally {
            db.close();
        }

        return result;
    }

    /**
     * Draws a dashed step-style line from WeightRange periods with no database access. Each record
     * adds a point at its start date, using its upper limit when sort is true and its lower limit
     * otherwise. One closing point at the last period's end date repeats the last value so the
     * line reaches that end. An empty list yields an empty series.
     */
    public static LineDataSet createEntryData(long fromDate, AxisDependency mapping, int color, int radius, List<WeightRange> records, boolean sort) {
        String to = null;
        Float value = null;
        Calendar calCurrent = Calendar.getInstance();
        // clear() leaves the time-of-day fields at zero, so each parsed yyyymmdd date maps to
        // local midnight.
        calCurrent.clear();
        ArrayList<Entry> entries = new ArrayList<>();

        for (WeightRange record : records) {
            String from = record.getPeriod().getStartDate();
            to = record.getPeriod().getEndDate();
            value = Float.valueOf(sort ? record.getUpperLimit() : record.getLowerLimit());
            calCurrent.set(Calendar.YEAR, Integer.parseInt(from.substring(0, 4)));
            calCurrent.set(Calendar.MONTH, Integer.parseInt(from.substring(4, 6)) - 1);
            calCurrent.set(Calendar.DATE, Integer.parseInt(from.substring(6)));

            // 24*60*60*1000 is 86,400,000, which fits in an int, and the subtraction is long, so
            // the division matches the other builders.
            entries.add(new Entry((int) ((calCurrent.getTimeInMillis() - fromDate) / (24 * 60 * 60 * 1000)), value));
        }
        // 最後の期間の終了日まで線を引く
        if (to != null) {
            calCurrent.set(Calendar.YEAR, Integer.parseInt(to.substring(0, 4)));
            calCurrent.set(Calendar.MONTH, Integer.parseInt(to.substring(4, 6)) - 1);
            calCurrent.set(Calendar.DATE, Integer.parseInt(to.substring(6)));
            entries.add(new Entry((int) ((calCurrent.getTimeInMillis() - fromDate) / (24 * 60 * 60 * 1000)), value));
        }
        LineDataSet data = new LineDataSet(entries, null);
        data.setColor(color);
        data.setValueTextSize(0);
        data.setDrawCircles(false);
        data.setDrawValues(false);
        data.setLineWidth(2f);
        // radius serves as dash length, gap length and phase alike.
        data.enableDashedLine(radius, radius, radius);
        data.setAxisDependency(mapping);
        return data;
    }

    /**
     * Selects date and value for colName, skips rows where that column is null, and sorts
     * ascending by yyyymmdd so entries are added in x order. Both names are spliced into the SQL
     * text, so callers pass fixed identifiers.
     */
    private static String buildDailyQuery(String tableName, String colName) {
        return "select yyyymmdd, " + colName + " from " + tableName + " where " + colName + " is not null order by yyyymmdd";
    }

    /**
     * Same row-to-entry conversion as createFatData, applied to the weight column of
     * all_data_daily.
     */
    public static LineDataSet createWeightData(long fromDate, AxisDependency mapping, int color) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        ArrayList<Entry> entries = new ArrayList<>();
        TeltariaDbHelper dbHelper = new TeltariaDbHelper();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = buildDailyQuery("all_data_daily", "weight");
            // データベースからデータ取り出し
            Cursor cursor = null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
            }

            while (cursor.moveToNext()) {

                //yyyyMMdd形式のDate型と比較するためCalendar型変数に使用する
                String date = String.valueOf(cursor.getInt(0));
                calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
                calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
                calendar.set(Calendar.DATE, Integer.parseInt(date.substring(6)));

                entries.add(new Entry((int) ((calendar.getTimeInMillis() - fromDate) / (24L * 60L * 60L * 1000L)), (float) cursor.getDouble(1)));
            }
            cursor.close();
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
        } finally {
            db.close();
        }
        LineDataSet data = new LineDataSet(entries, null);
        data.setColor(color);
        data.setCircleColor(color);
        data.setDrawCircleHole(false);
        data.setValueTextSize(0);
        data.setLineWidth(2f);
        data.setAxisDependency(mapping);
        return data;
    }
}
