/*
 * Stores or deletes the weight recorded for one date through the view model's repository.
 */
package jp.co.symetec.teltaria

import app.date.DateStamp

internal class InsertWeightAction(
    private val amount: String?,
    private val model: TeltariaMainActivityViewModel,
    private val replaceDate: DateStamp,
) {
    suspend operator fun invoke() {
        val meRepository = model.meRepository
        // Non-numeric text throws NumberFormatException. A null amount skips parsing and is
        // inserted.
        if (amount?.toDouble() == 0.0) meRepository.deleteWeight(replaceDate)
        else meRepository.insertWeight(replaceDate, amount)
    }
}
