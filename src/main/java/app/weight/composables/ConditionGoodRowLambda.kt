package app.weight.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import jp.co.symetec.teltaria.R

internal val ConditionGoodRowLambda: @Composable () -> Unit = {
   Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
   ) {
      // Shows the Good item selected; ConditionGoodPlainRowLambda is the same call with isSelected
      // false. Clicks reach a no-op.
      renderIconButton(
         onClick = ::onSelect,
         type = ScreenAction.Good,
         iconRes = R.drawable.ic_condition_good,
         isSelected = true,
      )
   }
}

private fun onSelect(action: ScreenAction) {}
