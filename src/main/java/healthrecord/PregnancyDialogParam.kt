/*
 * Builds dialog parameters from a RecordBodyResult by taking its weight-changed flag, the
 * pregnancy week and the goal weight range.
 */
package healthrecord

data class PregnancyDialogParam(
        val weightChanged: Boolean,
        val weeks: Int?,
        val goalWeightMin: String,
        val goalWeightMax: String
) {
    companion object {
        fun fromRecordBody(recordBodyResult: RecordBodyResult): PregnancyDialogParam? {
            val pregnancy = recordBodyResult.pregnancyLactation?.pregnancy
            // Returns null when there is no pregnancy data, whether pregnancyLactation is null or
            // its pregnancy is null, since the safe call covers both cases.
            return if (pregnancy != null) PregnancyDialogParam(
                    weightChanged = recordBodyResult.weightChanged,
                    weeks = pregnancy.weeks,
                    goalWeightMin = pregnancy.goalWeightMin,
                    goalWeightMax = pregnancy.goalWeightMax
            ) else null
        }
    }
}
