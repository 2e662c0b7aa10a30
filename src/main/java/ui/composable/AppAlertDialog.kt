/*
 * Wraps the Material 3 AlertDialog so that title, message, neutral and dismiss buttons are shown
 * only when their text is given.
 */
package ui.composable

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun AppAlertDialog(
	title: String? = null,
	text: String? = null,
	confirmButton: String,
	neutralButton: String? = null,
	dismissButton: String? = null,
	onConfirm: () -> Unit,
	onNeutral: (() -> Unit)? = null,
	onDismiss: () -> Unit
)
{
	// The neutral button sits in the confirm slot before the confirm button. The dismiss button
	// and any outside dismissal both call onDismiss.
	AlertDialog(
		onDismissRequest = onDismiss,
		confirmButton = {
			if (neutralButton != null) TextButton(onClick = { onNeutral?.invoke() }) { Text(text = neutralButton) }
			TextButton(onClick = onConfirm) { Text(text = confirmButton) }
		},
		dismissButton = { if (dismissButton != null) TextButton(onClick = onDismiss) { Text(text = dismissButton) } },
		title = { if (title != null) Text(text = title) },
		text = { if (text != null) Text(text = text) }
	)
}
