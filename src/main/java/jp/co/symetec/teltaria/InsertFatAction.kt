/*
 * Stores or deletes the fat value for one date through the view model's repository.
 */
package jp.co.symetec.teltaria

import app.date.DateStamp

internal class InsertFatAction(
    private val amount: String?,
    private val model: TeltariaMainActivityViewModel,
    private val replaceDate: DateStamp,
) {
    suspend operator fun invoke() {
        val meRepository = model.meRepository
        // An amount parsing to 0.0, such as "0" or "0.00", deletes the entry. A null amount skips
        // parsing and goes to insertFat.
        if (amount?.toDouble() == 0.0) meRepository.deleteFat(replaceDate)
        else meRepository.insertFat(replaceDate, amount)
    }
}
