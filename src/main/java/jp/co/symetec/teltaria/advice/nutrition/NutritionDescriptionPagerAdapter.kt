package jp.co.symetec.teltaria.advice.nutrition

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The nutrition detail's swipeable pages: page 0 describes the nutrient, page 1 tells its role.
 * Empty until bind is called.
 */
class NutritionDescriptionPagerAdapter : RecyclerView.Adapter<NutritionDescriptionPagerAdapter.PageHolder>() {

    private var pages: List<Int> = emptyList()

    class PageHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun bind(type: NutritionType) {
        pages = listOf(type.descriptionRes, type.roleRes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val textView = TextView(parent.context)
        // ViewPager2 requires each page to fill the pager.
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return PageHolder(textView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.textView.setText(pageText(position))
    }

    @StringRes
    private fun pageText(position: Int): Int = pages[position]

    override fun getItemCount(): Int = pages.size
}
