/*
 * Holds ready-made composable lambdas for a back-arrow icon and several top app bar setups. They
 * are fields of a singleton object, so each lambda is created once and can be passed by reference.
 * The bar lambdas differ only in title text and in whether navigateTitle is given, and every one
 * uses a no-op home click.
 */
package ui.composable

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TopAppBarSingletons {
  /**
   * With a null content description, accessibility services treat the 30 dp arrow as decorative.
   */
  val appBarIconLambda: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
      contentDescription = null,
      modifier = Modifier.size(30.dp),
    )
  }
  val appBarTitleLambda: @Composable () -> Unit = {
    TopAppBar(
      title = "タイトル",
      onHomeClick = {},
    )
  }
  val appBarLongTitleLambda: @Composable () -> Unit = {
    TopAppBar(
      title = "ながーーーーーい麗麗麗麗麗麗タイトル",
      onHomeClick = {},
    )
  }
  val appBarLongTitleNoEditLambda: @Composable () -> Unit = {
    TopAppBar(
      title = "ながーーーーーい麗麗麗麗麗麗タイトル",
      onHomeClick = {},
    )
  }
  /**
   * Passes navigateTitle alongside the long title.
   */
  val appBarEditTitleLambda: @Composable () -> Unit = {
    TopAppBar(
      title = "ながーーーーーい麗麗麗麗麗麗タイトル",
      navigateTitle = "編集",
      onHomeClick = {},
    )
  }
  val appBarLongEditTitleLambda: @Composable () -> Unit = {
    TopAppBar(
      title = "ながーーーーーい麗麗麗麗麗麗タイトル",
      navigateTitle = "編集",
      onHomeClick = {},
    )
  }
}
