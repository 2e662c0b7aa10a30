package pfc

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.nutrition.graph.NutritionGraphProperty
import jp.co.symetec.teltaria.advice.AdviceViewBuilder

/**
 * The nutrients offered in the ranking's single-choice dialog, one row each, shown by name.
 */
class NutritionGraphPropertyAdapter(
    context: Context,
    items: List<NutritionGraphProperty>
) : ArrayAdapter<NutritionGraphProperty>(context, android.R.layout.select_dialog_singlechoice, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = AdviceViewBuilder.getNutrientName(getItem(position)?.key)
        return view
    }
}
