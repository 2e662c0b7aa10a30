/*
 * Carries one ranked nutrient row: its name, plus an intake and a goal, each given as an amount
 * string and a unit string, and an optional list of AuthCode entries. Equality and hashing cover
 * all six fields.
 */
package advice

class NutritionRankingMenuItem(val name: String?,
    val intakeAmount: String?,
    val intakeUnit: String?,
    val goalAmount: String?,
    val goalUnit: String?,
    val each: List<AuthCode>? = null
) {

    class AuthCode(val authcode: String)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NutritionRankingMenuItem) return false
        if (name != other.name) return false
        if (intakeAmount != other.intakeAmount) return false
        if (intakeUnit != other.intakeUnit) return false
        if (goalAmount != other.goalAmount) return false
        if (goalUnit != other.goalUnit) return false
        /**
         * AuthCode does not override equals, so two lists match only when both are null or both
         * hold the same AuthCode instances in the same order. Equal authcode text alone is not
         * enough.
         */
        if (each != other.each) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (intakeAmount?.hashCode() ?: 0)
        result = 31 * result + (intakeUnit?.hashCode() ?: 0)
        result = 31 * result + (goalAmount?.hashCode() ?: 0)
        result = 31 * result + (goalUnit?.hashCode() ?: 0)
        result = 31 * result + (each?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NutritionRankingMenuItem(name=$name, intakeAmount=$intakeAmount, intakeUnit=$intakeUnit, goalAmount=$goalAmount, goalUnit=$goalUnit, each=$each)"
    }
}
