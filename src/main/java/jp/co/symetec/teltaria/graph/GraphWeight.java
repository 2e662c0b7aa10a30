/*
 * Draws a dual-axis line chart of weight and body fat over a fixed number of days, with a dashed
 * date grid, a goal-weight line and month or day labels. setData copies the holder's rows into
 * three parallel string lists in which row i is day i. onDraw then thins dense series on copies,
 * builds both vertical scales and plots each non-zero value along its scale. The weight scale must
 * be built before any point is placed, because makeVertAxisList sets peakIndex, which both point
 * mappers read, and the text helpers reset the shared linePaint.
 */
package jp.co.symetec.teltaria.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.bitmap.BitmapLoader;
import app.overlay.DisplayHelper;
import graph.RecordHolder;

import java.util.ArrayList;
import java.util.List;

import jp.co.symetec.teltaria.R;

public class GraphWeight extends View {

  /**
   * Source rows; null leaves the view blank, and the title is parsed as the goal weight in onDraw.
   */
  private RecordHolder data;
  private List<String> dates;
  private List<String> weights;
  private List<String> fats;

  private int periodDays;
  private int pointCount;

  private float weightAxisMin;
  private float weightAxisMax;
  private float fatAxisMin;
  private float fatAxisMax;

  /**
   * Label index of the top weight tick, set by makeVertAxisList. With 12 scales the last label
   * always exceeds the data maximum, so this ends up 11 and the axis range spans 11 tick gaps.
   */
  private int peakIndex;
  private int lastWeightIndex;
  private int lastFatIndex;

  /**
   * Reused for both series and reset after each drawPath, so every series and every redraw starts
   * from an empty path.
   */
  private Path path;
  private Paint linePaint;
  private Paint pointPaint;

  private Context context;

  public GraphWeight(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.setFocusable(true);

    this.context = context;
    linePaint = new Paint();
    pointPaint = new Paint();
    path = new Path();
  }

  // 小数点以下繰り上げ
  private int pointUp(float val) {
    return (int) Math.ceil(val);
  }

  // 体脂肪軸の目盛り作成
  private List<String> makeVertAxisFatList(List<String> fatList, float scales) {
    float max = 0;
    float min = 1000;

    for (int i = 0; i < fatList.size(); i++) {
      float f = Float.parseFloat(fatList.get(i));
      if(f!=0) {
        if (min > f)
          min = f;

        if (max < f)
          max = f;
      }
    }

    // Only zeros were seen, so the range collapses to 0.
    if(min==1000)
      min = 0;

    int startingPoint = pointUp(max);
    if (startingPoint < 12) {
      startingPoint = 11;
    }

    int space = pointUp((max-min) / 10);
    if (space == 0) space = 1;

    startingPoint = startingPoint - space * 10;
    if (startingPoint < 0)
      startingPoint = 0;

    List<String> vAxis = new ArrayList<>();

    for (int i = 0; i <= scales - 1; i++) {
      vAxis.add("" + (startingPoint + i * space));
    }

    // 目盛りの値がデータの最大値を超える場合は最大値を更新
    for (int i = 0; i < vAxis.size(); i++) {
      float f = Float.parseFloat(vAxis.get(i));
      if (f > max) max = f;
    }

    fatAxisMax = max;
    fatAxisMin = startingPoint;

    return vAxis;
  }

  // 体重軸の目盛り作成
  private List<String> makeVertAxisList(List<String> weightList, float goalsWeight, float scales) {
    float max = 0;
    float min = 1000;
    int n = 0;

    for (int i = 0; i < weightList.size(); i++) {
      float f = Float.parseFloat(weightList.get(i));
      if(f!=0) {
        if (min > f)
          min = f;

        if (max < f)
          max = f;
      }
    }

    if(min==1000)
      min = 0;

    // 目標体重も目盛りの範囲に含める
    float top = max;
    if (goalsWeight > 0) {
      top = Math.max(max, goalsWeight);
      min = Math.min(min, goalsWeight);
    }

    int startingPoint = pointUp(top);

    // A zero step would make every tick equal, so it is forced to 1.
    int space = pointUp((top-min) / 10);
    if (space == 0) space = 1;

    // Stepping ten ticks down from the rounded top leaves the eleventh and twelfth ticks above the
    // data.
    startingPoint = startingPoint - space * 10;
    if (startingPoint < 0)
      startingPoint = 0;

    List<String> vAxis = new ArrayList<>();

    for (int i = 0; i <= scales - 1; i++) {
      vAxis.add("" + (startingPoint + i * space));
    }

    // 目盛りの値がデータの最大値を超える場合は最大値とその位置を更新
    for (int i = 0; i < vAxis.size(); i++) {
      float f = Float.parseFloat(vAxis.get(i));
      if (f > max) {
        max = f;
        n = i;
      }
    }

    weightAxisMax = max;
    weightAxisMin = startingPoint;
    peakIndex = n;

    return vAxis;
  }

  private float dp(float dp) {
    return DisplayHelper.dpToPx(context, dp);
  }

  // 体重グラフ目標部分の描画
  private void drawGoal(Canvas canvasGr, float x, float y, String txt) {
    // The icon's bottom edge sits on the goal line, and the white value text is drawn over its
    // vertical middle, 16dp to the right.
    Bitmap icon = BitmapLoader.INSTANCE.decodeResource(context.getResources(), R.drawable.graph_goal);
    float iconHeight = icon.getHeight();

    canvasGr.drawBitmap(icon, x, y - iconHeight, new Paint());

    drawString(canvasGr, x + dp(16), y - (iconHeight / 2) + dp(5), txt, dp(20), Color.rgb(255, 255, 255));
  }

  // 点線
  private void drawDotLine(Canvas canvasGr, float[] xy) {
    Paint paint = new Paint();
    float intervals[] = {10, 10};
    paint.setPathEffect(new DashPathEffect(intervals, 0));
    paint.setColor(Color.argb(230, 217, 217, 219));
    paint.setStrokeWidth(3);
    paint.setStyle(Paint.Style.STROKE);

    canvasGr.drawLine(xy[0], xy[1], xy[2], xy[3], paint);
  }

  // 罫線の描画
  private void drawLine(Canvas canvasGr, float[] xy) {
    Paint paint = new Paint();
    paint.setColor(Color.argb(230, 217, 217, 219));
    paint.setStrokeWidth(3);

    canvasGr.drawLine(xy[0], xy[1], xy[2], xy[3], paint);
  }

  // 目標線
  private void drawArrowLine(Canvas canvasGr, float[] xy) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.argb(190, 249, 172, 47));
    paint.setStrokeWidth(6);

    canvasGr.drawLine(xy[0], xy[1], xy[2], xy[3], paint);
  }

  // 四角
  private void drawRect(Canvas canvasGr, float l, float t, float r, float b, int col) {
    // linePaint is shared with drawString and the series drawing. Both helpers reset it, so the
    // callers restyle it after any text or rectangle.
    linePaint.reset();
    linePaint.setColor(col);
    canvasGr.drawRect(new RectF(l, t, r, b), linePaint);
  }

  // 文字の描画
  private void drawString(Canvas canvasGr, float l, float t, String txt, float size, int col) {
    linePaint.reset();
    linePaint.setColor(col);
    linePaint.setTextSize(size);

    canvasGr.drawText(txt, l, t, linePaint);
  }

  /**
   * Uses the weight scale's peakIndex, so fat points share the same tick geometry. Call this only
   * after makeVertAxisList has run.
   */
  private float makePointYFat(float f, float d, float zero) {
    float a = fatAxisMax - fatAxisMin;
    float offset = f - fatAxisMin; // 加重量を決める値
    float k = (offset * 1.0f) / a; // 次元をそろえる
    k = d * peakIndex * k; // 移動量
    return (zero - k);
  }


  /**
   * Linear mapping from value to pixels: fatAxis-style span (max - min) covers peakIndex * d
   * pixels upward from zero. Example: 61 on the 50 to 72 axis with d = 100 gives 11/22 * 11 * 100
   * = 550 above the baseline.
   */
  private float makePointY(float f, float d, float zero) {
    float a = weightAxisMax - weightAxisMin;
    float offset = f - weightAxisMin; // 加重量を決める値
    float k = (offset * 1.0f) / a; // 次元をそろえる
    k = d * peakIndex * k; // 移動量
    return (zero - k);
  }

  /**
   * @param r : RecordHolder
   * @param period : 期間
   */
  public void setData(RecordHolder r, String period) {
    this.data = r;

    if (r == null)
      return;

    // Any unrecognised period falls back to a year. Later code assumes periodDays is at least 14,
    // so the x spacing never divides by zero.
    switch(period){
      case "6m": periodDays=180; break;
      case "3m": periodDays=90; break;
      case "1m": periodDays=30; break;
      case "2w": periodDays=14; break;
      default : periodDays=365; break;
    }

    dates = new ArrayList<>();
    weights = new ArrayList<>();
    fats = new ArrayList<>();
    pointCount = 0;

    // Column 0 is the "y/m/d" date, column 1 the weight and column 2 the fat. Only positive
    // weights count toward pointCount, which later decides thinning for both series.
    for(int i=0;i<data.getRows().size();i++){
      List<String> rec = data.getRows().get(i);
      dates.add(rec.get(0));
      weights.add(rec.get(1));
      fats.add(rec.get(2));
      if(Float.parseFloat(rec.get(1)) > 0){
        pointCount++;
        lastWeightIndex = i;
      }
      if(Float.parseFloat(rec.get(2)) > 0){
        lastFatIndex = i;
      }
    }

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvasGr) {
    super.onDraw(canvasGr);
    if(data==null)
      return;

    float weightGoal = Float.parseFloat(data.getTitle());

    // 再描画のたびに間引きが重ならないよう、コピーに対して処理する
    List<String> weights = new ArrayList<>(this.weights);
    List<String> fats = new ArrayList<>(this.fats);

    //日数が3ヶ月（約90日）以上かつ体重記録が30件を超える場合に間引き処理
    //日数が365日の場合、8記録おき、180日の場合、4記録おき
    if(periodDays>=90 && pointCount>30) {
      int interval = 3; // 間引く点の数
      int decimate = 0; // 最初は全部残す

      switch(periodDays){
        case 180: interval=4; break;
        case 365: interval=8; break;
      }

      boolean first = true;

      // 体重データの作成
      for (int i = 0; i < weights.size(); i++) {
        if(Float.parseFloat(weights.get(i))>0) {
          if (first) {
            first = false;
            decimate = interval;
          } else {
            if(i == lastWeightIndex){
              break;
            }

            if (decimate > 0) {
              weights.set(i, "0.0");
              decimate--;
            }
            else if (decimate == 0) {
              decimate = interval;
            }
          }
        }
      }

      first = true;
      decimate = 0;
      interval = 3;

      if(periodDays==180)
        interval = 4;

      if(periodDays==365)
        interval = 8;

      // 体脂肪データの作成
      for (int i = 0; i < fats.size(); i++) {
        if(Float.parseFloat(fats.get(i))>0) {
          if (first) {
            first = false;
            decimate = interval;
          } else {
            if(i == lastFatIndex){
              break;
            }
            if (decimate > 0) {
              fats.set(i, "0.0");
              decimate--;
            }
            else if (decimate == 0) {
              decimate = interval;
            }
          }
        }
      }
    }

    float marginTop = DisplayHelper.dpToPx(context, 120);
    float height = getHeight() - marginTop;

    float marginLeft = DisplayHelper.dpToPx(context, 30);
    // Row i is drawn at marginLeft + i * dateInterval, so the last of periodDays days lands on the
    // right margin.
    float dateInterval = (getWidth() - marginLeft * 2) / (float) (periodDays - 1);

    // Twelve equal bands match the 12 tick labels; label i sits at height - i * hInterval.
    float hInterval = height / (float) 12;

    // 軸の目盛りの作成
    List<String> vAxis = makeVertAxisList(weights, weightGoal, 12);
    List<String> vAxisFat = makeVertAxisFatList(fats, 12);

    // 罫線の描画
    for (int i = 0; i < 12; i++) {
      float xL = marginLeft - DisplayHelper.dpToPx(context, 6);
      float xR = getWidth() - marginLeft + DisplayHelper.dpToPx(context, 6);
      float yL = height - (i * hInterval);
      float yR = height - (i * hInterval);

      float[] axis = {xL, yL, marginLeft, yL};
      drawLine(canvasGr, axis);
      float[] axis2 = {getWidth() - marginLeft, yR, xR, yR};
      drawLine(canvasGr, axis2);
    }

    // 日付範囲による点線の描画
    for (int i = 0; i < periodDays; i++) {
      float d = marginLeft + (dateInterval * i);

      boolean dot = false;
      // Long ranges get a dashed line on every 30th day, and 14- and 30-day ranges on every 7th
      // day.
      if (((periodDays == 90 || periodDays == 180 || periodDays == 365) && ((i + 1) % (30) == 0)) || ((periodDays == 14 || periodDays == 30) && ((i + 1) % 7 == 0)))
        dot = true;

      if (dot) {
        float[] dot2 = {d, (float) 0, d, height + DisplayHelper.dpToPx(context, 3)};
        drawDotLine(canvasGr, dot2);
      }
    }

    // 目標体重線と、その書かれているアイコンの描画
    if (weightGoal > 0) {
      float x = marginLeft + dp(4);
      float y = makePointY(weightGoal, hInterval, height);
      float xR = getWidth() - marginLeft - dp(4);
      drawArrowLine(canvasGr, new float[]{x, y, xR, y});
      // 左寄せ
      drawGoal(canvasGr, marginLeft + dp(5), y, "" + weightGoal);
    }

    // 項目の描画
    float weightTextPositionBottom = height - (11 * hInterval) - dp(6);
    int unitYellow = context.getResources().getColor(R.color.textGreen);
    drawString(canvasGr, dp(6), weightTextPositionBottom - dp(8), getResources().getString(R.string.strUnitKg), dp(12), unitYellow);

    float xAcis = 0;
    float hightOffset = 0;
    float textSize = dp(15);
    float offset = dp(5);

    // 体重の軸の表示
    for (int i = 0; i < vAxis.size(); i++) {
      xAcis = dp(5);
      hightOffset = height - (i * hInterval) + offset;
      drawString(canvasGr, xAcis, hightOffset, vAxis.get(i), textSize, unitYellow);
    }

    int unitPink = context.getResources().getColor(R.color.textBlue);
    drawString(canvasGr, getWidth() - marginLeft + dp(7), weightTextPositionBottom - dp(8), getResources().getString(R.string.strUnitFat), dp(12), unitPink);

    // 体脂肪の軸の表示
    for (int i = 0; i < vAxisFat.size(); i++) {
      xAcis = getWidth() - marginLeft + dp(7);
      hightOffset = height - (i * hInterval) + offset;
      drawString(canvasGr, xAcis, hightOffset, vAxisFat.get(i), textSize, unitPink);
    }

    //体重グラフの描画
    linePaint.setColor(Color.argb(210, 136, 178, 39));
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setAntiAlias(true);
    linePaint.setStrokeWidth(5);
    pointPaint.setColor(Color.argb(255, 136, 178, 39));
    pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    pointPaint.setAntiAlias(true);
    pointPaint.setStrokeWidth(2);

    boolean first = true;
    float p;

    // 体重線の描画
    for (int i = 0; i < weights.size(); i++) {
      float weightPoint = Float.parseFloat(weights.get(i));

      // Zeros, whether missing or thinned, are skipped, so the path joins the neighbouring kept
      // points directly.
      if(weightPoint!=0) {
        p = marginLeft + (dateInterval * i);

        float weightY = makePointY(weightPoint, hInterval, height);

        if (first) {
          first = false;
          path.moveTo(p, weightY);
        } else {
          path.lineTo(p, weightY);
        }
        // Point markers are drawn only for ranges shorter than 180 days.
        if (periodDays < 180) {
          canvasGr.drawCircle(p, weightY, dp(3), pointPaint);
        }
      }
    }

    // 体重データの線の描画
    canvasGr.drawPath(path, linePaint);

    path.reset();
    first = true;

    linePaint.setColor(Color.argb(210, 69, 155, 247));
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setAntiAlias(true);
    linePaint.setStrokeWidth(5);
    pointPaint.setColor(Color.argb(255, 69, 155, 247));
    pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    pointPaint.setAntiAlias(true);
    pointPaint.setStrokeWidth(2);

    // 体脂肪線の描画
    for (int i = 0; i < fats.size(); i++) {
      float fatPoint = Float.parseFloat(fats.get(i));

      if(fatPoint!=0) {
        p = marginLeft + (dateInterval * i);

        float fatY = makePointYFat(fatPoint, hInterval, height);

        if (first) {
          first = false;
          path.moveTo(p, fatY);
        } else {
          path.lineTo(p, fatY);
        }
        if (periodDays < 180) {
          canvasGr.drawCircle(p, fatY, dp(3), pointPaint);
        }
      }
    }

    // 体脂肪データの線の描画
    canvasGr.drawPath(path, linePaint);
    path.reset();

    int whiteText = context.getResources().getColor(R.color.textWhite);
    int greenText = context.getResources().getColor(R.color.textGreen);

    // 日付項目の背景
    drawRect(canvasGr, 0, height + dp(10), getWidth(), height + dp(30), greenText);

    // x軸
    if ((periodDays == 14 || periodDays == 30)) {
      // 日付範囲が14日または１ヶ月の場合の処理
      for (int i = 0; i < periodDays && i < dates.size(); i++) {
        float d = marginLeft + (dateInterval * i);
        // text[0], text[1] and text[2] are the year, month and day.
        String[] text = dates.get(i).split("/");
        int setX = (int) d;

        if (periodDays == 30) {
          // 30-day ranges use half the text size of 14-day ranges to fit the tighter spacing.
          drawString(canvasGr, setX - dp(5), height + dp(22), text[2], dp(6), whiteText);
        } else {
          drawString(canvasGr, setX - dp(5), height + dp(22), text[2], dp(12), whiteText);
        }
      }
    } else {
      // 日付範囲が3ヶ月、6ヶ月、1年の場合の処理
      // 月が変わった位置に月を表示（31日の場合は表示しない）
      int prevMonth = 0;
      int valsMonthcount = 0;

      for (int i = 0; i < periodDays && i < dates.size(); i++) {
        float d = marginLeft + (dateInterval * i);
        String[] text = dates.get(i).split("/");
        int thisMonth = Integer.parseInt(text[1]);

        // A month label is placed at the first row of a new month, except when that row is day 31.
        // In that case prevMonth is not updated, and the next row of the same month gets the
        // label.
        if (thisMonth != prevMonth) {
          if (!text[2].equals("31")) {
            prevMonth = thisMonth;
            int setX = (int) d;
            drawString(canvasGr, setX, height + dp(22), thisMonth + "月", dp(8), whiteText);

            // The limit is checked after drawing and before incrementing. For 90 days the loop
            // therefore ends right after the fourth month label.
            if (periodDays == 365 && valsMonthcount == 12)
              break;

            if (periodDays == 180 && valsMonthcount == 6)
              break;

            if (periodDays == 90 && valsMonthcount == 3)
              break;

            valsMonthcount++;
          }
        }
      }
    }

    // 年（14日または１ヶ月の場合は年月）が変わった位置に表示
    int setXYear = (int) marginLeft;
    // Starts with a null element, so the first row's label always differs and is drawn at the left
    // margin.
    String[] tempYear = new String[1];

    for (int i = 0; i < periodDays && i < dates.size(); i++) {
      float d = marginLeft + (dateInterval * i);
      String[] text = dates.get(i).split("/");

      String label = "";
      if ((periodDays == 14 || periodDays == 30)) {
        label = text[0] + "年" + text[1] + "月";
      } else {
        label = text[0] + "年";
      }

      if (!label.equals(tempYear[0])) {
        int setX = (int) d;

        // A new label is drawn only if it is not left of the previous change position, which
        // starts at marginLeft.
        if (setX >= setXYear) {
          drawString(canvasGr, setX, height + dp(42), label, dp(12), context.getResources().getColor(R.color.textBlack));
        }
        setXYear = setX;
      }

      tempYear[0] = label;
    }
  }
}
