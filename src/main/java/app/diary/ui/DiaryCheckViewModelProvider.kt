/*
 * Gives DiaryCheckActivity an activity-scoped DiaryCheckViewModel built through its nested
 * factory, resolved as soon as this is called.
 */
package app.diary.ui

import androidx.activity.viewModels
import jp.co.symetec.teltaria.diary.DiaryCheckActivity

fun DiaryCheckActivity.obtainViewModel(): DiaryCheckViewModel =
    viewModels<DiaryCheckViewModel> {
        DiaryCheckViewModel.DiaryCheckViewModelFactory()
    }.value
