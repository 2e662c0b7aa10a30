/*
 * Defines the weight-loss goals with string codes; fromValue returns None for any unknown code.
 */
package healthrecord

enum class WeightLossGoal(val value: String) {
    None("None"),

    WeightLoss2kg("weight_loss_2kg"),
    ;

    companion object {
        fun fromValue(value: String) =
                values().firstOrNull { it.value == value } ?: None
    }
}
