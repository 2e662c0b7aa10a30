/*
 * Lets an activity or fragment get a FoodSearchViewModel from its own view-model store in one
 * call, with FoodSearchViewModel.Factory creating it. Each function builds a lazy and reads its
 * value right away, so the model is fetched or created during the call. Repeated calls from the
 * same owner return the same stored instance.
 */
@file:JvmName("ViewModelExtensions")

package meal.search

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

fun ComponentActivity.activityViewModels(): FoodSearchViewModel =
    ViewModelLazy(FoodSearchViewModel::class, { viewModelStore }, ActivityFactoryProvider, { defaultViewModelCreationExtras }).value

fun Fragment.fragmentViewModels(): FoodSearchViewModel {
    // The fragment itself owns the view model store.
    val storeOwner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }
    return createViewModelLazy(FoodSearchViewModel::class,
        { storeOwner.viewModelStore },
        { (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
        FragmentFactoryProvider).value
}

/**
 * Supplies a new Factory each time the lazy asks for one.
 */
private object ActivityFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = FoodSearchViewModel.Factory()
}

private object FragmentFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = FoodSearchViewModel.Factory()
}
