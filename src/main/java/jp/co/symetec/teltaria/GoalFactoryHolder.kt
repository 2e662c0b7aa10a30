/*
 * A stateless provider that constructs and returns a new GoalEditViewModel.Factory on each call,
 * for view-model creation.
 */
package jp.co.symetec.teltaria

import androidx.lifecycle.ViewModelProvider
import jp.co.symetec.teltaria.goal.GoalEditViewModel

internal object GoalFactoryHolder : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return GoalEditViewModel.Factory()
    }
}
