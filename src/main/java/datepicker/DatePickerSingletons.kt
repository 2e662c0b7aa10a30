/*
 * Provides reusable composable lambdas as singleton values: Cancel and OK labels read from string
 * resources for placement in a row, plus a preview showing the bottom-sheet date layout with empty
 * callbacks.
 */
package datepicker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.time.LocalDate
import jp.co.symetec.teltaria.R

object DatePickerSingletons {
    val cancelButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.dialogCancel))
    }

    val okButton: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.dialogOK))
    }

    /**
     * The date is read when the preview composes, so it always opens on the current day.
     */
    val datePickerPreview: @Composable () -> Unit = {
        val date = LocalDate.now()
        DatePickerBottomSheetLayout(
            startTime = date,
            onClickOk = {},
            onClickCancel = {},
        )
    }
}
