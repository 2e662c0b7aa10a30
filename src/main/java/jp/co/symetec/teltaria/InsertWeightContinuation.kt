package jp.co.symetec.teltaria

import app.date.DateStamp

private suspend fun insertWeight(viewModel: TeltariaMainActivityViewModel, weight: String?, dateStamp: DateStamp) {
    // Zero deletes the day; null or other values are saved; unparsable text throws.
    if (weight?.toDouble() == 0.0) {
        viewModel.getCooperationAppRepository().deleteDay(dateStamp)
    } else {
        viewModel.getCooperationAppRepository().saveToken(dateStamp, weight)
    }
}
