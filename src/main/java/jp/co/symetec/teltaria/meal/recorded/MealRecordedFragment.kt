/*
 * Draws the meal held in the activity-scoped FoodCheckActivityViewModel and wires each control
 * either to that view model or to the host. Every mealRecordState change rebuilds the food rows
 * and photo labels from scratch. Each food row is tagged with its item id, so that a later amount
 * error event can find that row's amount field. The ingredient screen's result comes back through
 * onActivityResult and becomes a delete carrying a replacement code.
 */
package jp.co.symetec.teltaria.meal.recorded

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.dailyrecord.NutritionUnit
import app.livedata.EventObserver
import app.mealstate.MealRecordState
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import jp.co.symetec.teltaria.R

/**
 * The foods and photos of the meal that FoodCheckActivity opened: each food's amount, toppings and
 * ingredients can be changed and the food deleted; the rest goes to the activity through
 * FoodMenuCheckTopCallback.
 */
class MealRecordedFragment : Fragment() {

    interface FoodMenuCheckTopCallback {
        fun onAdviceRequested()
        fun onAddMoreFood()
        fun onComplete()
        fun onPhotoRemoved(menuId: String)
        fun onTimeSelected(hour: Int, minute: Int)
        fun onPhotoSelected(data: PhotoItemData)
    }

    /**
     * Scoped to the host activity, so this fragment and FoodCheckActivity read and change the same
     * meal state.
     */
    private val viewModel: FoodCheckActivityViewModel by activityViewModels {
        FoodCheckActivityViewModel.FoodCheckViewModelFactory()
    }

    private var callback: FoodMenuCheckTopCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the callback leaves it null, and every callback?. call
        // below then does nothing.
        callback = context as? FoodMenuCheckTopCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_meal_recorded, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.addMore).setOnClickListener { callback?.onAddMoreFood() }
        view.findViewById<View>(R.id.complete).setOnClickListener { callback?.onComplete() }
        view.findViewById<View>(R.id.advice).setOnClickListener { viewModel.onClickShowAdvice() }
        view.findViewById<View>(R.id.eatTime).setOnClickListener {
            // The picker always opens at 12:00 in 24-hour form, not at the meal's current time,
            // and only the chosen hour and minute go to the host.
            TimePickerDialog(requireContext(), { _, hour, minute -> callback?.onTimeSelected(hour, minute) }, 12, 0, true).show()
        }
        viewModel.mealRecordState.observe(viewLifecycleOwner) { show(view, it) }
        // The advice button only asks the view model; the host is told only when an access event
        // with Enable arrives, and other values are not forwarded.
        viewModel.accessStateLive.observe(viewLifecycleOwner, EventObserver {
            if (it == FoodCheckActivityViewModel.FoodEditAccess.Enable) callback?.onAdviceRequested()
        })
        // The row is found by the tag show() gives it, so an id whose row is not on screen is
        // dropped without effect.
        viewModel.amountError.observe(viewLifecycleOwner, EventObserver { itemId ->
            view.findViewWithTag<View>(itemId)?.findViewById<EditText>(R.id.amount)?.error = "0.1"
        })
    }

    private fun show(view: View, state: MealRecordState) {
        val meal = state.mealRecord
        // With no meal record, the time is blank, the total reads 0 and no rows or photos are
        // drawn.
        view.findViewById<TextView>(R.id.eatTime).text = meal?.time.orEmpty()
        view.findViewById<TextView>(R.id.total).text = getString(R.string.recordedTotal, meal?.total ?: "0")
        view.findViewById<View>(R.id.advice).isVisible = state.canShowAdvice
        val foods = view.findViewById<LinearLayout>(R.id.foods)
        foods.removeAllViews()
        meal?.menus.orEmpty().forEach { food ->
            val itemId = food.id ?: return@forEach
            val row = layoutInflater.inflate(R.layout.item_meal_recorded_food, foods, false)
            row.tag = itemId
            row.findViewById<TextView>(R.id.name).text = food.name
            val amount = row.findViewById<EditText>(R.id.amount)
            amount.setText(food.ate)
            row.findViewById<View>(R.id.changeAmount).setOnClickListener {
                // The typed amount is read only when changeAmount is tapped; typing alone sends
                // nothing.
                viewModel.editFood(requireContext(), itemId, NutritionUnit.Amount, amount.text.toString(), null, "amount")
            }
            row.findViewById<View>(R.id.topping).setOnClickListener { viewModel.getFoodExtra(itemId) }
            row.findViewById<View>(R.id.delete).setOnClickListener { viewModel.deleteFood(requireContext(), itemId) }
            val ingredient = row.findViewById<View>(R.id.ingredient)
            ingredient.isVisible = !food.ingredientUrl.isNullOrEmpty()
            ingredient.setOnClickListener {
                startActivityForResult(IngredientActivity.createIntent(requireActivity(), food), REQUEST_INGREDIENT)
            }
            foods.addView(row)
        }
        val photos = view.findViewById<LinearLayout>(R.id.photos)
        photos.removeAllViews()
        meal?.photos.orEmpty().forEachIndexed { i, photo ->
            photos.addView(TextView(requireContext()).apply {
                // Labels count from one: the first photo, i = 0, is shown as photo 1.
                text = getString(R.string.recordedPhoto, i + 1)
                setOnClickListener { callback?.onPhotoSelected(photo) }
                // The long press consumes the touch even for a photo with no id, which is then not
                // removed.
                setOnLongClickListener { photo.photoId?.let { id -> callback?.onPhotoRemoved(id) }; true }
            })
        }
    }

    /** An edited recipe comes back as its new my-recipe code; it replaces the food it was made from. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_INGREDIENT || resultCode != Activity.RESULT_OK || data == null) return
        val itemId = data.getStringExtra("id") ?: return
        // Deleting the old item while passing the returned code is how the view model swaps in the
        // edited recipe.
        viewModel.deleteFood(requireContext(), itemId, data.getStringExtra("code"))
    }

    companion object {
        private const val REQUEST_INGREDIENT = 1
    }
}
