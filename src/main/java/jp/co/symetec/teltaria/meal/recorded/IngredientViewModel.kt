/*
 * Loads the details of one selected food, choosing the source by the food's search type. A caller
 * sets the food with setSelectedFood and then calls load, which runs in viewModelScope, raises the
 * loading flag around the fetch, and posts either an Ingredient event on myRecipeResult or an
 * ApiException event on materialMenuResult. The last loaded Ingredient is kept in menu, and
 * canEditMenu combines premium status with a flag that only the material path can set.
 */
package jp.co.symetec.teltaria.meal.recorded

import app.abtest.MyRecipeAbTest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.api3.ApiException
import app.api3.HealthRepository
import app.api3.HealthService
import com.evrerix.teltaria.domain.models.record.meal.menu.EatenFood
import app.di.AppContainer
import app.meal2.Ingredient
import kotlinx.coroutines.launch
import app.livedata.Event
import app.livedata.event
import app.mealsearch.MealSearchTypeCode
import app.serving.MyRecipe
import app.serving.RecipeMaterial

class IngredientViewModel(
    private val menuSearchRepository: HealthRepository,
    private val myMenuRepository: HealthService
) : ViewModel() {
    /**
     * Set only through setSelectedFood; load and the getters below read it, so it must be set
     * before load is called.
     */
    private var selectedFood: EatenFood? = null
    var menu: Ingredient? = null
        private set
    private var noSearchResults = false
    private val loading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = loading.distinctUntilChanged()
    private val materialMenuResultData = MutableLiveData<Event<ApiException>>()
    val materialMenuResult: LiveData<Event<ApiException>> = materialMenuResultData
    private val myRecipeResultData = MutableLiveData<Event<Ingredient>>()
    val myRecipeResult: LiveData<Event<Ingredient>> = myRecipeResultData

    val selectedFoodId
        get() = selectedFood?.code
    /**
     * Reads the food's id field, not its code, and is null when no food is selected.
     */
    val selectedFoodName get() = selectedFood?.id

    fun canEditMenu(): Boolean {
        // noSearchResults starts false and only loadMaterialMenu changes it, so a non-premium user
        // gets false until a material load finds an empty weekly log.
        return isPremiumUser() || noSearchResults
    }

    private fun isPremiumUser() = AppContainer.getInstance().systemFlags.get().getPremiumStatus().isPaidOrTrial()
    fun isMyRecipe() = selectedFood?.type == MealSearchTypeCode.MyRecipe.code

    fun load() {
        // When no food is selected or its code is null, nothing is fetched and the loading flag is
        // left untouched.
        val code = selectedFood?.code ?: return

        viewModelScope.launch {
            loading.value = true

            if (isMyRecipe()) {
                loadMyRecipeDetail(code)
            } else {
                loadMaterialMenu(code)
            }
            // Runs once either branch returns, and because of distinctUntilChanged, isLoading
            // emits true then false once per load.
            loading.value = false
        }
    }

    fun setSelectedFood(food: EatenFood?) {
        selectedFood = food
    }

    private suspend fun loadMaterialMenu(code: String) {
        val materialMenu = menuSearchRepository.loadMaterialMenu(id = code)
        // On success each material becomes a RecipeMaterial of a new MyRecipe, so observers get a
        // material menu in the same Ingredient shape as a saved recipe.
        if (materialMenu.hasData()) {
            val data = materialMenu.requireData()
            val description = data.description
            val recipeDetail = MyRecipe()
            recipeDetail.name = data.name
            for (menu in data.materials) {
                // a material's energy per 100 g, as the recipe register and check read it (its energy is for its grams)
                recipeDetail.materials.add(RecipeMaterial(menu.name, menu.itemId, menu.gram
                    ,menu.cal100g.toDouble(), menu.description))
            }
            menu = Ingredient(description, recipeDetail)
            myRecipeResultData.value = menu!!.event()
        } else {
            materialMenuResultData.value = Event(materialMenu.requireError())
        }
        // Only non-premium users in the proposal test check whether the weekly log is empty
        if (isPremiumUser()) return
        if (!MyRecipeAbTest.isProposal()) return

        val weeklyFoods = menuSearchRepository.loadMealMyRecipe()
        // If the weekly request fails, noSearchResults keeps the value it had before.
        if (!weeklyFoods.hasData()) return
        noSearchResults = weeklyFoods.requireData().isEmpty()
    }

    private suspend fun loadMyRecipeDetail(code: String) {
        val detail = myMenuRepository.getMyRecipeDetail(code)
        if (detail.hasData()) {
            // A saved recipe carries no separate description here, so null is passed where the
            // material path passes one.
            menu = Ingredient(null, detail.requireData())
            myRecipeResultData.value = menu!!.event()
        } else {
            materialMenuResultData.value = Event(detail.requireError())
        }
    }

    @Suppress("UNCHECKED_CAST")
    class Factory : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds an IngredientViewModel from the two repositories in
         * AppContainer, so the cast holds only when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return IngredientViewModel(
                menuSearchRepository = AppContainer.getInstance().menuSearchRepository.get(),
                myMenuRepository = AppContainer.getInstance().myMenuRepository.get()
            ) as T
        }

    }
}
