/*
 * Draws a square text view ringed by three colored arcs, one per meal, and paints its text on top.
 * Callers pass the label, the meal statuses and an active flag through setMeals, which must run
 * before the first draw because onDraw reads the lateinit statuses. onMeasure makes the view
 * square, and onDraw relies on that by building the arc rectangle from height alone. When every
 * meal is Done, one full orange ring replaces the three arcs.
 */
package jp.co.symetec.teltaria.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.overlay.scaleDp
import jp.co.symetec.teltaria.R

/**
 * 朝食・昼食・夕食の登録状況を円弧で表示するTextView
 */
class CircleCalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val arcRect = RectF()

    private var active = true
    /**
     * Captured at construction, after XML styling is applied, so setMeals can restore the original
     * colors after an inactive call has dimmed them.
     */
    private val defaultTextColors = textColors
    private lateinit var breakfast: MealStatus
    private lateinit var lunch: MealStatus
    private lateinit var dinner: MealStatus

    enum class MealStatus {
        Unregistered, // 未登録
        Done, // 完了済
        Planned, // 予定
    }

    fun setMeals(
        active: Boolean,
        text: String,
        breakFast: MealStatus,
        lunch: MealStatus,
        dinner: MealStatus
    ) {
        this.active = active
        this.breakfast = breakFast
        this.lunch = lunch
        this.dinner = dinner

        setText(text)
        if (!this.active) {
            setTextColor(ContextCompat.getColor(context, R.color.white30))
        } else {
            setTextColor(defaultTextColors)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // arcの幅、原点(左上)からの位置
        val arcWidth = context.scaleDp(2f)
        // Insetting by half the stroke width keeps the stroke, which is centered on the rectangle
        // edge, inside the view bounds.
        val left = arcWidth / 2

        arcRect.set(left, left, height - left, height - left)
        strokePaint.strokeWidth = arcWidth

        // 完了済
        val done = ContextCompat.getColor(context, R.color.orange)

        if (breakfast == MealStatus.Done &&
            lunch == MealStatus.Done &&
            dinner == MealStatus.Done) {
            // 全て登録済の場合はドーナツ表示。 start=0f,sweep=360f
            strokePaint.color = done
            canvas.drawArc(arcRect, 0f, 360f, false, strokePaint)
            super.onDraw(canvas)
            return
        }

        // 未登録
        val textWhite = if (active) R.color.textWhite else R.color.white30
        val unregistered = ContextCompat.getColor(context, textWhite)

        // 予定
        val planned = ContextCompat.getColor(context, R.color.plan_blue)

        fun stateColor(state: MealStatus): Int = when (state) {
            MealStatus.Unregistered -> unregistered
            MealStatus.Done -> done
            MealStatus.Planned -> planned
        }
        // Angles run clockwise from the 3 o'clock position: breakfast covers 95 to 205, lunch 215
        // to 325 and dinner -25 to 85. Three 110 degree arcs plus three 10 degree gaps fill
        // exactly 360.
        val start = 95f
        val sweep = 110f

        strokePaint.color = stateColor(breakfast)
        canvas.drawArc(arcRect, start, sweep, false, strokePaint)
        strokePaint.color = stateColor(lunch)
        canvas.drawArc(arcRect, start + sweep + 10f, sweep, false, strokePaint)
        strokePaint.color = stateColor(dinner)
        canvas.drawArc(arcRect, start - sweep - 10f, sweep, false, strokePaint)
        super.onDraw(canvas) // テキストを後から描画
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the height spec for both dimensions makes the width follow the height, which
        // gives the square shape the arc rectangle assumes.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }
}
