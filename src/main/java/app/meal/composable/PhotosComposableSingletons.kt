/*
 * Holds ready-made composable lambdas: two that draw nothing, one showing a 50 dp circular
 * spinner, and two showing ImageProcessingProgressDialog while processing.
 */
package app.meal.composable

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object PhotosComposableSingletons {
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {}
    val lambda3: @Composable () -> Unit = {
        CircularProgressIndicator(modifier = Modifier.size(50.dp))
    }

    val lambda4: @Composable () -> Unit = {
        ImageProcessingProgressDialog(isProcessing = true, progress = 0.5f)
    }

    /**
     * Unlike the 0.5f case above, this passes a null progress, so the dialog gets no fraction.
     */
    val lambda5: @Composable () -> Unit = {
        ImageProcessingProgressDialog(isProcessing = true, progress = null)
    }
}
