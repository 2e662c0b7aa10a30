/*
 * Adapts a list of ChallengeCardViewModel into ViewPager2 pages. Each page gets the shared click
 * listener and a root tag built from its position, so the fragment can find the visible page with
 * `findViewWithTag`. Meal slots are refreshed each time a page is bound.
 */
package app.fentevio.mission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.effects.EffectBindingBase
import app.fentevio.viewmodel.ChallengeCardViewModel

class MissionPagerAdapter(
    private val clickListener: View.OnClickListener,
    private val viewModels: ArrayList<ChallengeCardViewModel>
) : RecyclerView.Adapter<MissionPagerAdapter.MissionViewHolder>() {

    inner class MissionViewHolder(val binding: EffectBindingBase) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The tag depends only on the position, e.g. index 2 gives "mission_pager_2", matching what
     * the fragment searches for.
     */
    fun getPageTag(index: Int): String = "mission_pager_$index"

    override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
        with(holder.binding) {
            val vm = viewModels[position]
            // Refreshed before the view model is assigned, so the binding reads the updated slots.
            vm.refreshMealSlots()
            viewModel = vm
            root.tag = getPageTag(position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MissionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated against the parent without attaching, as RecyclerView adds the item view
        // itself.
        val binding = EffectBindingBase.bind(inflater.inflate(LayoutIds.missionPage, parent, false))
            .apply { clickListener = this@MissionPagerAdapter.clickListener }
        return MissionViewHolder(binding)
    }

    override fun getItemCount(): Int = viewModels.size
}
