package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import jp.co.symetec.teltaria.R

internal val ConditionGoodPlainRowLambda: @Composable () -> Unit = {
   Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
   ) {
      // Unselected counterpart of ConditionGoodRowLambda; onSelect ignores the action, so tapping
      // never changes the isSelected flag.
      renderIconButton(
         onClick = ::onSelect,
         type = ScreenAction.Good,
         iconRes = R.drawable.ic_condition_good,
         isSelected = false,
      )
   }
}

private fun onSelect(action: ScreenAction) {}
