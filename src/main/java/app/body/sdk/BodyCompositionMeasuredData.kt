/*
 * Holds one body-composition reading as thirteen string fields and gives it value semantics. Two
 * instances are equal exactly when every field matches, and the hash code and the text form are
 * built from the same fields.
 */
package app.body.sdk

/**
 * 測定データ
 */
class BodyCompositionMeasuredData(
    val weight: String,
    val bodyFat: String,
    val bmi: String,
    val metabolism: String,
    val leanBodyMass: String,
    val visceralFatLevel: String,
    val bodyWaterRate: String,
    val skeletalMuscleRate: String,
    val muscleMass: String,
    val boneMass: String,
    val proteinRate: String,
    val metabolicAge: String,
    val subcutaneousFatRate: String
) {

    /**
     * Compares the fields one by one in declaration order and returns false at the first mismatch.
     * The strings are compared by content, so "60.0" and "60.00" count as different readings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BodyCompositionMeasuredData) return false

        if (weight != other.weight) return false
        if (bodyFat != other.bodyFat) return false
        if (bmi != other.bmi) return false
        if (metabolism != other.metabolism) return false
        if (leanBodyMass != other.leanBodyMass) return false
        if (visceralFatLevel != other.visceralFatLevel) return false
        if (bodyWaterRate != other.bodyWaterRate) return false
        if (skeletalMuscleRate != other.skeletalMuscleRate) return false
        if (muscleMass != other.muscleMass) return false
        if (boneMass != other.boneMass) return false
        if (proteinRate != other.proteinRate) return false
        if (metabolicAge != other.metabolicAge) return false
        if (subcutaneousFatRate != other.subcutaneousFatRate) return false

        return true
    }

    /**
     * Folds each field's hash with the multiply-by-31 scheme, in the same order that equals checks
     * the fields, so equal readings always hash alike. Int overflow wraps silently and does no
     * harm here.
     */
    override fun hashCode(): Int {
        var result = weight.hashCode()
        result = 31 * result + bodyFat.hashCode()
        result = 31 * result + bmi.hashCode()
        result = 31 * result + metabolism.hashCode()
        result = 31 * result + leanBodyMass.hashCode()
        result = 31 * result + visceralFatLevel.hashCode()
        result = 31 * result + bodyWaterRate.hashCode()
        result = 31 * result + skeletalMuscleRate.hashCode()
        result = 31 * result + muscleMass.hashCode()
        result = 31 * result + boneMass.hashCode()
        result = 31 * result + proteinRate.hashCode()
        result = 31 * result + metabolicAge.hashCode()
        result = 31 * result + subcutaneousFatRate.hashCode()
        return result
    }

    /**
     * Prints every field as name=value in constructor order, which makes two readings easy to
     * compare in logs.
     */
    override fun toString(): String {
        return "TeltariaBodyCompositionMonitorMeasuredData(weight=$weight, bodyFat=$bodyFat, bmi=$bmi, metabolism=$metabolism, leanBodyMass=$leanBodyMass, visceralFatLevel=$visceralFatLevel, bodyWaterRate=$bodyWaterRate, skeletalMuscleRate=$skeletalMuscleRate, muscleMass=$muscleMass, boneMass=$boneMass, proteinRate=$proteinRate, metabolicAge=$metabolicAge, subcutaneousFatRate=$subcutaneousFatRate)"
    }
}
