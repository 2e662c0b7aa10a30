package jp.co.symetec.teltaria

import app.date.DateStamp

private suspend fun insertWeight(viewModel: TeltariaMainActivityViewModel, weight: String?, dateStamp: DateStamp) {
    // Zero deletes the day; other values (null as empty) are saved; unparsable text throws.
    if (weight?.toDouble() == 0.0) {
        viewModel.cooperationAppRepository.deleteDay(dateStamp)
    } else {
        viewModel.cooperationAppRepository.saveToken(dateStamp, weight.orEmpty())
    }
}
