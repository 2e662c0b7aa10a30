package app.goal.stage

import android.animation.Animator
import androidx.fragment.app.Fragment
import jp.co.symetec.teltaria.BaseDrawerActivity

/**
 * Base of the registration and plan-setting step fragments. A step slides in and out with the
 * host's slide animator; a host that is not a BaseDrawerActivity keeps the default animation.
 */
open class BaseFragment : Fragment() {
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val activity = activity as? BaseDrawerActivity
        return activity?.createSlideAnimator(view, transit, enter)
            ?: super.onCreateAnimator(transit, enter, nextAnim)
    }
}
