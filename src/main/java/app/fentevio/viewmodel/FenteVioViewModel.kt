/*
 * Holds one DayViewModel and one ChallengeCardViewModel per StreakDay entry, in entry order, so
 * position i in both lists is challenge index i. bind pushes the same data and selected index to
 * every card, and findSelectedIndex turns a date into the index to select. bindIncentive passes
 * the incentive image URL on separately.
 */
package app.fentevio.viewmodel

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.course.CourseViewModel
import app.date.DateStamp
import app.streak.StreakDay
import com.evrerix.teltaria.domain.models.api.entity.FenteVioEntity

class FenteVioViewModel : ViewModel() {
    val emptyVisibility    by lazy { ObservableField(View.GONE) }
    val incentiveImage     by lazy { CourseViewModel() }
    /**
     * Card counts follow StreakDay.entries, not the number of challenges in the data.
     */
    val dayCards           by lazy { arrayListOf<DayViewModel>().apply { StreakDay.entries.forEach { add(DayViewModel(it)) } } }
    val mealCards          by lazy { arrayListOf<ChallengeCardViewModel>().apply { StreakDay.entries.forEach { add(ChallengeCardViewModel()) } } }

    fun bindIncentive(data: FenteVioEntity?) {
        if (data == null) return
        incentiveImage.setText(data.incentive_image_url)
    }

    /**
     * Null data is still passed on; each card returns early and keeps its old values.
     */
    fun bind(data: FenteVioEntity?, selectedIndex: Int) {
        dayCards.forEachIndexed { i, vm -> vm.bind(data, selectedIndex == i, i) }
        mealCards.forEachIndexed { i, vm -> vm.bind(data, selectedIndex == i, i) }
    }

    /**
     * First match in list order wins; with ids "1" to "7", a date before day 1 returns day 1's
     * index, one after day 7 returns day 7's index, and no match falls back to 0.
     */
    fun findSelectedIndex(data: FenteVioEntity?, selectedDate: DateStamp): Int {
        val todayIndex = 0
        if (data == null) return todayIndex

        val assignments = data.challenges
        // The last-day clamp only applies when ids run "1" to n as strings, since the last id is
        // compared with the list size.
        val total       = assignments?.size ?: 0

        assignments?.forEachIndexed { index, assignment ->
            val d = assignment.record_date ?: return@forEachIndexed
            // Challenges without a record_date were skipped above and can never be selected here.
            val s = DateStamp(d)

            // The first day also matches earlier dates, the last day also later ones.
            if (
                assignment.id == "1" && selectedDate <= s ||
                assignment.id == total.toString() && s <= selectedDate ||
                selectedDate == s
            ) return index
        }

        return todayIndex
    }
}
