/*
 * Holds the TopLegacyAppBar counterparts of the app bar singletons: a back-arrow icon lambda and
 * one title bar lambda. Both are object fields, so each is built once.
 */
package ui.composable

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import ij.TopLegacyAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ij.TopLegacyAppBar

object TopLegacyAppBarSingletons {
  /**
   * Drawn at 24 dp, smaller than the 30 dp icon in TopAppBarSingletons.
   */
  val legacyAppBarIconLambda: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
  }
  val legacyAppBarTitleLambda: @Composable () -> Unit = {
    TopLegacyAppBar(title = "タイトル", onHomeClick = {})
  }
}
