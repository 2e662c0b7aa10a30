/*
 * Builds one checkbox per extra from the topping argument and, on done, rebuilds a MenuDataTopping
 * whose status fields are read from the boxes. Extras keep their name and code, and soup keeps the
 * server's flag; only the statuses can change.
 */
package jp.co.symetec.teltaria.meal.recorded

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataTopping
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataToppingExtra
import jp.co.symetec.teltaria.R

/**
 * Picks the toppings and the soup of one food. Arguments: "topping" (MenuDataTopping) and "id",
 * which goes back unchanged with the choice through Callback.onToppingSelected.
 */
class ToppingFragment : Fragment() {

    interface Callback {
        fun onToppingSelected(itemId: String, topping: MenuDataTopping?)
    }

    private var callback: Callback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? Callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_topping, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing id becomes an empty string, which still goes back to the callback.
        val itemId = args.getString("id").orEmpty()
        val topping = BundleCompat.getParcelable(args, "topping", MenuDataTopping::class.java)
        val extrasLayout = view.findViewById<LinearLayout>(R.id.extras)
        val soupCheck = view.findViewById<CheckBox>(R.id.soup)

        // The boxes are kept in the extras' order, so the done handler can match them by index.
        val extraChecks = topping?.extras.orEmpty().map { extra ->
            CheckBox(requireContext()).apply {
                text = extra.name
                isChecked = extra.status == "1"
                extrasLayout.addView(this)
            }
        }
        // soup is the server's flag (record/extra): "1" when the food comes with a soup to take or leave
        soupCheck.isVisible = topping?.soup == "1"
        // A hidden soup box still carries soupStatus, so a food without soup sends back "1" only
        // if the server sent "1", and "0" otherwise.
        soupCheck.isChecked = topping?.soupStatus == "1"

        view.findViewById<Button>(R.id.done).setOnClickListener {
            // With no topping argument there are no boxes, and the callback gets null for the
            // choice.
            val chosen = topping?.let {
                MenuDataTopping(
                    it.extras.mapIndexed { i, extra ->
                        MenuDataToppingExtra(extra.name, extra.code, if (extraChecks[i].isChecked) "1" else "0")
                    },
                    it.soup,
                    if (soupCheck.isChecked) "1" else "0",
                )
            }
            // Nothing is reported if the host does not implement Callback.
            callback?.onToppingSelected(itemId, chosen)
        }
    }
}
