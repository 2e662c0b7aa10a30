package pregnancy

import android.view.View
import android.widget.TextView
import app.pregnancy.Stage
import date.DateType

/**
 * The pregnancy/lactation note of an advice page: shown only while a stage is selected, with the
 * stage's months label as its text. It is hidden for a future day, which has no advice of its own
 * yet.
 */
fun TextView.bindPregnantHelp(dayType: DateType, stage: Stage?, monthsLabel: String?) {
    visibility = if (stage != null && dayType != DateType.Future) View.VISIBLE else View.GONE
    text = monthsLabel.orEmpty()
}
