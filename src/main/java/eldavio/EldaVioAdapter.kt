/*
 * Feeds course page models into a RecyclerView and tracks which course is selected. selectPosition
 * pushes the new index into every model so their frames and labels can switch colors.
 * getSelectedItem returns the model at that index, and every card shares one click listener.
 */
package eldavio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CourseCardBinding
import jp.co.symetec.teltaria.R

class EldaVioAdapter(
    private val clickListener: View.OnClickListener,
    private val uiModels: List<CoursePageUiModel>
) : RecyclerView.Adapter<EldaVioViewHolder>() {

    /** 選択位置 */
    private var selectedPosition: Int = 0
    
    /** 現在選択されている [CoursePageUiModel] を取得する */
    fun getSelectedItem(): CoursePageUiModel {
        // This indexes uiModels directly, so an empty list or a selectedPosition past its end
        // throws.
        return uiModels[selectedPosition]
    }

    /** 選択されているコース位置 */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }
    
    override fun onBindViewHolder(holder: EldaVioViewHolder, position: Int) {
        holder.bind(position, uiModels[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EldaVioViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches item views itself.
        val itemView = inflater.inflate(R.layout.layout_course_pager, parent, false)

        val binding = CourseCardBinding.bind(itemView)

        return EldaVioViewHolder(binding)
    }

    /** コース全体の選択位置更新 */
    fun selectPosition(position: Int) {
        // Only state changes here; the views show the new colors once they are bound again.
        uiModels.forEach {
            // トップに出すコースのラベル変更
            it.updateSelectedPosition(position)
        }

        // 全体の選択位置を変更
        selectedPosition = position
    }

    override fun getItemCount(): Int {
        return uiModels.size
    }

}
