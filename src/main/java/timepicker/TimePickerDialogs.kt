/*
 * Shows a time-entry dialog: showTimePickerDialog wraps layoutTimePickerDialog in a Dialog and
 * passes it the same title, start time and callbacks. The layout seeds a 24-hour picker state from
 * the given time, or from now when none is given. It draws an optional title, a TimeInput and a
 * Cancel/OK row on a rounded panel. Cancel and dismissal call onCancel, and OK passes the entered
 * hour and minute to onOk. Neither button hides the dialog, so the caller must stop showing it in
 * those callbacks.
 */
package timepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import jp.co.symetec.teltaria.R
import theme.AppTheme
import java.time.LocalTime
import java.time.ZoneId

/**
 * 時間を選択ダイアログを表示する。
 * @param title ダイアログに表示するタイトル
 * @param time 表示する初期時間 (null の場合：現在の時間)
 * @param onOk OKボタン押下で実行したい処理（選択された時間）
 * @param onCancel キャンセル・ダイアログを閉じる際に実行したい処理
 */
@Composable
fun showTimePickerDialog(
    title: String? = null,
    time: LocalTime?,
    onOk: (LocalTime) -> Unit,
    onCancel: () -> Unit,
) {
    // Back press or a tap outside calls onCancel, the same callback as the Cancel button.
    Dialog(onDismissRequest = onCancel) {
        layoutTimePickerDialog(
            title = title,
            time = time,
            onOk = onOk,
            onCancel = onCancel
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun layoutTimePickerDialog(
    title: String? = null,
    time: LocalTime?,
    onOk: (LocalTime) -> Unit,
    onCancel: () -> Unit
) {
    // A null time falls back to the device's current local time, for example 14:37:52, of which
    // only hour 14 and minute 37 reach the picker.
    val targetTime = time ?: LocalTime.now(ZoneId.systemDefault())
    // Remembered state keeps the user's entry across recompositions, so a new time argument does
    // not reset it while this stays shown.
    val timePickerState = rememberTimePickerState(
        initialHour = targetTime.hour,
        initialMinute = targetTime.minute,
        is24Hour = true,
    )
    Column(
        modifier = Modifier
            .background(
                color = colorResource(R.color.white),
                shape = RoundedCornerShape(28.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title removes the whole text row, but an empty string still adds its bottom
        // padding.
        if (title != null) {
            Text(
                title,
                modifier = Modifier
                    .padding(bottom = 16.dp),
                style = AppTheme.typography.bodySmall
            )
        }
        // Hour and minute edits land in timePickerState, which the OK button reads only when
        // pressed.
        TimeInput(
            state = timePickerState,
            colors = TimePickerDefaults.colors(
                timeSelectorSelectedContainerColor = colorResource(R.color.composable_time_input_focused),
            )
        )
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                onClick = onCancel,
                shape = ButtonDefaults.textShape,
                content = TimePickerSingletons.cancelButtonLambda
            )
            // The result is built at press time with zero seconds, so an entry of 9:05 gives
            // 09:05:00.
            TextButton(
                onClick = {
                    onOk(LocalTime.of(timePickerState.hour, timePickerState.minute))
                },
                modifier = Modifier.padding(start = 16.dp),
                shape = ButtonDefaults.textShape,
                content = TimePickerSingletons.okButtonLambda
            )
        }
    }
}
