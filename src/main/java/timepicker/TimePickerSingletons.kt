/*
 * Holds composable lambdas as single object-level values: a layoutTimePickerDialog call with a
 * fixed title, the current time and empty callbacks, plus the Cancel and OK labels from string
 * resources that layoutTimePickerDialog passes to its TextButtons.
 */
package timepicker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.co.symetec.teltaria.R
import java.time.LocalTime
import java.time.ZoneId

/**
 * Each lambda is created once when the object is first used, not on each recomposition.
 */
internal object TimePickerSingletons {

    /**
     * 時間選択レイアウトを表示するcomposableラムダ
     */
    @Suppress("ObjectPropertyName")
    val `pickerDialogLambda`: @Composable (() -> Unit) = {
        layoutTimePickerDialog(
            title = "時間を選択",
            time = LocalTime.now(ZoneId.systemDefault()),
            onOk = {},
            onCancel = {}
        )
    }

    /**
     * キャンセルボタンに表示する値
     */
    @Suppress("ObjectPropertyName")
    val `cancelButtonLambda`: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.dialogCancel))
    }

    /**
     * OKボタンに表示する値
     */
    @Suppress("ObjectPropertyName")
    val `okButtonLambda`: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.dialogOK))
    }
}
