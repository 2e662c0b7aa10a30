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
      // Shows the Good item selected; ConditionGoodPlainRowLambda is the same call with selected
      // false. Clicks reach a no-op.
      ConditionSelectItem(
         onClick = ::onSelect,
         type = ScreenAction.Good,
         res = R.drawable.ic_condition_good,
         selected = true,
      )
   }
}

private fun onSelect(action: ScreenAction) {}
