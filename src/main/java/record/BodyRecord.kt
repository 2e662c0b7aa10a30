package record

import app.measure.DecimalAmount
import app.measure.DecimalValue

/** Weight and body fat that the main screen saves for the day from a cooperating app. */
class BodyRecord(private val weight: DecimalAmount, private val fat: DecimalValue) {
    fun weight() = weight
    fun fat() = fat
}
