/*
 * Shows the menu request's brand and food name fields, filling them from the current form state
 * and sending each edit to MenuRequestActivityViewModel. The form state then drives the next
 * button's enabled state and its text. Back and next are both handed to the view model.
 */
package foodname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.ui.setOnSafeClickListener
import food2.BrandName
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivityViewModel

/**
 * Menu request step for the maker's name and the food name. Next is enabled once both are set
 * (FoodNameUiModel.submittable).
 */
class FoodNameFragment : Fragment() {

    /**
     * The view model is built lazily on first access from the given store, extras and factory, so
     * it is not created before the view uses it.
     */
    private val viewModel: MenuRequestActivityViewModel by createViewModelLazy(
        MenuRequestActivityViewModel::class,
        RequireActivityViewModelStore(this),
        CreationExtrasLookup(null, this),
        MenuRequestFactoryProvider,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_menu_req_food_name, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val brandName = view.findViewById<EditText>(R.id.brandName)
        val foodName = view.findViewById<EditText>(R.id.foodName)
        val next = view.findViewById<Button>(R.id.btnNext)
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { viewModel.onBackPressed() }

        // The fields are filled before the watchers below are attached, so the prefill is not sent
        // back as an edit. With no menu yet, both fields stay empty.
        viewModel.formState.value?.userContributedMenu?.let {
            brandName.setText(it.brandName.name)
            foodName.setText(it.foodName.name)
        }
        brandName.doAfterTextChanged { text ->
            viewModel.updateMenu { it.copy(brandName = BrandName(text.toString())) }
        }
        // The food name goes through MenuNameEditAction, while the brand name is copied into the
        // menu right here.
        foodName.doAfterTextChanged { MenuNameEditAction(viewModel, it).invoke() }
        next.setOnSafeClickListener { viewModel.onNextPressed() }

        viewModel.formState.observe(viewLifecycleOwner) {
            next.isEnabled = it.submittable
            next.setText(it.buttonTextRes)
        }
    }
}
