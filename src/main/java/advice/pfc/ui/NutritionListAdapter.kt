package advice.pfc.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import app.nutrition.graph.NutritionGraphProperty
import app.ui.binding.InadequateLabelsBinding
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.advice.NutritionListItemUiModel

// 栄養素ごとの値とラベルを表示するリスト
internal class NutritionListAdapter(
        context: Context,
        private val items: List<NutritionGraphProperty>,
        private val li: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
    ): View {
        // Reuses convertView when given. The new row is inflated with attachToRoot false because
        // the list attaches it itself.
        val binding = InadequateLabelsBinding.bind(
                (convertView ?: li.inflate(R.layout.nutrition_list_item, parent, false))
        )
        // items holds only NutritionGraphProperty, so this cast always succeeds.
        val item = getItem(position) as NutritionGraphProperty
        val model = NutritionListItemUiModel(item)
        with(binding) {
            nameView.text = model.formattedAmount()()
            // Label text, color and background all come from the same model level, so they always
            // match.
            inadequateView.apply {
                text = context.getString(model.levelLabelRes()())
                setTextColor(ContextCompat.getColor(context, model.levelColorRes()()))
                setBackgroundResource(model.levelDrawableRes()())
            }
        }
        return binding.root
    }
}
