/*
 * Shows a screen with a titled toolbar whose navigation button runs the same handling as the back
 * key.
 */
package jp.co.symetec.teltaria.auth

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.binding.ToolbarBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

@StabilityInferred(parameters = 1)
class WeightExplainActivity : BaseDrawerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbarWithNavigation(binding.toolbar, getString(R.string.titleWeightExplain), 1)
        // Routes the toolbar arrow through onBackPressed so that it acts exactly like the back
        // key.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
