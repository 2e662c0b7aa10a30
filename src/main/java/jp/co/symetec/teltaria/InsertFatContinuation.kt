package jp.co.symetec.teltaria

import app.date.DateStamp

private suspend fun insertFat(viewModel: TeltariaMainActivityViewModel, fat: String?, dateStamp: DateStamp) {
    // Zero marks the day synced; null or other values go to updateToken; unparsable text throws.
    if (fat?.toDouble() == 0.0) {
        viewModel.getCooperationAppRepository().markSynced(dateStamp)
    } else {
        viewModel.getCooperationAppRepository().updateToken(dateStamp, fat)
    }
}
