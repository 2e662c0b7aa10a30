/*
 * Binds a NutritionNote to a TextView, making it VISIBLE or GONE and setting the text even when
 * hidden.
 */
package app.home

import android.view.View
import android.widget.TextView
import date.DateType
import app.pregnancy.Stage

/** 栄養基準の一文を設定する。表示しないときは GONE にする。 */
fun TextView.bindNote(dateType: DateType, stage: Stage?, pregWeeksRaw: String?) {
    val note = NutritionNote(dateType, stage, pregWeeksRaw)
    visibility = if (note.visible) View.VISIBLE else View.GONE
    text = note.text
}
