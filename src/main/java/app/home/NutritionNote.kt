/*
 * Builds the nutrition-standard sentence and its visibility. Pregnancy stages embed the cleaned
 * month value, lactation has a fixed sentence, and other stages give empty text.
 */
package app.home

import date.DateType
import app.pregnancy.Stage

/** 栄養基準の一文。当日以外で stage があるときだけ表示する。 */
internal class NutritionNote(dateType: DateType, stage: Stage?, pregWeeksRaw: String?) {

    /**
     * A null stage is both hidden and given empty text.
     */
    val visible: Boolean = dateType != DateType.Today && stage != null

    val text: String = when (stage) {
        Stage.PregnantEarly -> "妊娠" + stripLeadingMinus(pregWeeksRaw) + "ヵ月（初期）の栄養基準で計算しています"
        Stage.PregnantMid -> "妊娠" + stripLeadingMinus(pregWeeksRaw) + "ヵ月（中期）の栄養基準で計算しています"
        Stage.PregnantLate -> "妊娠" + stripLeadingMinus(pregWeeksRaw) + "ヵ月（後期）の栄養基準で計算しています"
        Stage.Lactation -> "授乳期の栄養基準で計算しています"
        else -> ""
    }

    // 先頭の "-" を落とす。null や空文字のときは "-" を返す。
    private fun stripLeadingMinus(pregWeeksRaw: String?): String {
        // "-3" becomes "3". A lone "-" fails the length check and is returned as is, and null or
        // "" becomes "-".
        if (pregWeeksRaw != null && pregWeeksRaw.startsWith("-") && 1 < pregWeeksRaw.length) {
            return pregWeeksRaw.substring(1)
        }
        if (pregWeeksRaw.isNullOrEmpty()) return "-"
        return pregWeeksRaw
    }
}
