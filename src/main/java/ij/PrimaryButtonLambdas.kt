/*
 * Holds five fixed composable lambdas that render PrimaryButton samples with no-op click handlers:
 * an empty one, a default one, a disabled one, and two that differ from the default only in label
 * text.
 */
package ij

import androidx.compose.runtime.Composable
import ui.composable.PrimaryButton

internal object PrimaryButtonLambdas {
    @JvmField
    val primaryButtonLambda1: @Composable () -> Unit = {}

    @JvmField
    val primaryButtonLambda2: @Composable () -> Unit = {
        PrimaryButton(
            text = "活性時ボタン",
            onClick = {}
        )
    }

    /**
     * Only this sample passes enabled = false; the others use PrimaryButton's default for enabled.
     */
    @JvmField
    val primaryButtonLambda3: @Composable () -> Unit = {
        PrimaryButton(
            text = "非活性時ボタン",
            enabled = false,
            onClick = {}
        )
    }

    @JvmField
    val primaryButtonLambda4: @Composable () -> Unit = {
        PrimaryButton(
            text = "ながーーーーーーーーいテキスト",
            onClick = {}
        )
    }

    @JvmField
    val primaryButtonLambda5: @Composable () -> Unit = {
        PrimaryButton(
            text = "おおきいテキスト",
            onClick = {}
        )
    }
}
