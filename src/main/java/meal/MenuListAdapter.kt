/*
 * Backs a list widget with menu items and picks one of two row layouts for each item. Items with a
 * code get a name-and-calorie row whose views are cached in a holder. Items with an empty code get
 * a plain single-text row. getItemViewType drives both the layout choice and recycling, so a
 * recycled view always matches its row's type.
 */
package meal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.menu2.MenuListItemData
import jp.co.symetec.teltaria.R

class MenuListAdapter(
    context: Context,
    private val items: List<MenuListItemData>
) : BaseAdapter() {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * This must cover both type values returned below, 0 and 1.
     */
    override fun getViewTypeCount(): Int = 2

    // Items without a code are shown with the plain list layout
    override fun getItemViewType(position: Int): Int {
        val dataItem = getItem(position) as MenuListItemData
        return if (dataItem.code.isEmpty()) 1 else 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val dataItem = getItem(position) as MenuListItemData
        val type = getItemViewType(position)
        var view: View? = convertView

        if (0 == type) {
            if (null == view) {
                view = inflater.inflate(R.layout.food_search_list_add_row, parent, false).apply {
                    val holder = ItemViewHolder().apply {
                        nameView = findViewById(R.id.food_search_list_add_name)
                        calView = findViewById(R.id.food_search_list_add_cal)
                    }
                    // The holder is kept in the tag, so recycled rows reuse the looked-up views
                    // instead of searching again.
                    tag = holder
                }
            }
            with(view.tag as ItemViewHolder) {
                nameView?.text = dataItem.name
                // Calories are hidden when empty; a value of "120" is shown as "120 kcal".
                if (dataItem.cal.isEmpty()) {
                    calView?.visibility = View.GONE
                } else {
                    calView?.apply {
                        visibility = View.VISIBLE
                        text = String.format("%s kcal", dataItem.cal)
                    }
                }
            }
        } else {
            // Plain rows keep no holder, so the text view is looked up on every bind.
            view = view ?: inflater.inflate(R.layout.list_item, parent, false)
            (view.findViewById<View>(R.id.tv) as TextView).apply {
                text = dataItem.name
            }
        }
        return view
    }

    private inner class ItemViewHolder {
        var nameView: TextView? = null
        var calView: TextView? = null
    }
}
