/*
 * Gives view-model creation extras for an activity, using the supplied producer when present and
 * otherwise the activity's own default extras.
 */
package jp.co.symetec.teltaria.setting.reminder

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
