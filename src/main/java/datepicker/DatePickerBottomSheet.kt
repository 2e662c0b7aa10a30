/*
 * Shows a Material 3 date picker in a modal bottom sheet and reports the chosen day through
 * callbacks. The string overload reads a yyyyMMdd value, or uses today if it is null. It then
 * hands off to the LocalDate overload and formats the result back to the same pattern. The layout
 * converts between LocalDate and the picker's UTC-midnight milliseconds in both directions, so a
 * day comes back unchanged whatever the device time zone.
 */
package datepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

//날짜 선택창 yyyyMMdd 형식으로 받음
@Composable
fun DatePickerBottomSheet(
    dateString: String?,
    allowPastDates : Boolean = false,
    onOk : (String) -> Unit,
    onCancel : () -> Unit
){
    val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")

    val date = dateString?.let {
        // A malformed string makes LocalDate.parse throw DateTimeParseException; only a null
        // string falls back to today in the device's default zone.
        LocalDate.parse(it, formatter)
    } ?: LocalDate.now()

    DatePickerBottomSheet(
        date,
        allowPastDates,
        onOk = {
            val formattedDateString = it.format(formatter)
            onOk(formattedDateString)
        },
        onCancel = onCancel
    )
}

//날짜 선택창
//allowPastDates가 false(default)이면 오늘 이후의 날짜는 선택 불가
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerBottomSheet(
    startTime: LocalDate,
    allowPastDates : Boolean = false,
    onOk : (LocalDate) -> Unit,
    onCancel : () -> Unit
) {
    // skipPartiallyExpanded keeps the sheet from stopping at a half-height state, so the whole
    // picker opens at once.
    val datePickerSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // Swiping the sheet away or tapping outside it reports the same onCancel as the cancel button.
    // Nothing here hides the sheet; it stays while this call remains composed.
    ModalBottomSheet(
        onDismissRequest = {
            onCancel()
        },
        sheetState = datePickerSheetState,
    ) {
        DatePickerBottomSheetLayout(
            startTime = startTime,
            allowPastDates = allowPastDates,
            onClickOk = {
                onOk(it)
            },
            onClickCancel = {
                onCancel()
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerBottomSheetLayout(
    startTime: LocalDate,
    allowPastDates : Boolean = false,
    onClickOk : (LocalDate) -> Unit,
    onClickCancel : () -> Unit
) {
    // Instant 값으로 변환하기 위해서 필요
    val timeZone = ZoneOffset.UTC
    // The picker stores days as milliseconds at UTC midnight, so converting through UTC shows the
    // same initial day on any device zone.
    val startInstant = startTime.atStartOfDay().toInstant(timeZone).toEpochMilli()

    //날짜 선택창 옵션
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = startInstant,
        selectableDates = object : SelectableDates {

            //allowPastDates가 true이면 모든 날짜 선택 허용, 아니면 오늘까지만 허용
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                if(allowPastDates) {
                    return true
                }

                // Today comes from the device's default zone but is pinned to UTC midnight like
                // the picker's values. Today itself passes, while tomorrow is 86,400,000 ms later
                // and is rejected.
                val todayInstant = LocalDate.now()
                    .atStartOfDay()
                    .toInstant(ZoneOffset.UTC)
                    .toEpochMilli()

                return utcTimeMillis <= todayInstant
            }
        }
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DatePicker(state = datePickerState)

        Row(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.End),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                onClick = {
                    onClickCancel()
                },
                shape = ButtonDefaults.textShape,
                content = DatePickerSingletons.cancelButton
            )
            // With nothing selected, selectedDateMillis is null and the tap does nothing.
            // Otherwise the millis are read back through UTC, which yields the same calendar day
            // the picker stored.
            TextButton(
                onClick = {
                    datePickerState.selectedDateMillis?.let {
                        // 선택된 값은 UTC 자정 기준 밀리초
                        val selectedDate = Instant.ofEpochMilli(it).atZone(
                            ZoneOffset.UTC
                        ).toLocalDate()

                        onClickOk(selectedDate)
                    }

                    datePickerState.selectedDateMillis
                },
                modifier = Modifier.padding(start = 16.dp),
                shape = ButtonDefaults.textShape,
                content = DatePickerSingletons.okButton
            )
        }
    }
}
