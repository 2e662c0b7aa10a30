package jp.co.symetec.teltaria

import app.date.DateStamp

private suspend fun insertFat(viewModel: TeltariaMainActivityViewModel, fat: String?, dateStamp: DateStamp) {
    // Zero marks the day synced; other values (null as empty) go to updateToken; unparsable text throws.
    if (fat?.toDouble() == 0.0) {
        viewModel.cooperationAppRepository.markSynced(dateStamp)
    } else {
        viewModel.cooperationAppRepository.updateToken(dateStamp, fat.orEmpty())
    }
}
