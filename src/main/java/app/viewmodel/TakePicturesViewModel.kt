/*
 * Drives a multi-step camera flow as a state machine over Screen, exposing the current screen, a
 * matching TakePicturesUiModel and one-shot events through LiveData. The view calls
 * advanceAutoFlow to go forward, advanceScreen to step back and the retake methods to jump to one
 * photo screen; each ends in setScreen, so screen and UI model change together. Forward moves from
 * a photo screen also store a cache file named after that screen in the package, nutrition or
 * ingredient content. The permission given to setPermissionState decides whether the Jan code step
 * is skipped, and isFoodImageProvision decides whether nutrition and ingredient photos are taken.
 */
package app.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api3.ApiException
import app.file.ImageCacheFile
import app.livedata.Event
import app.livedata.event
import food.JanCode

class TakePicturesViewModel : ViewModel() {

    enum class Screen {
        Explain,
        JanCodeRecognizeAutoFlow,
        JanCodeRecognizeRetake,
        PackagePhotoCameraAutoFlow,
        PackagePhotoCameraRetake,
        NutritionPhotoCameraAutoFlow,
        NutritionPhotoCameraRetake,
        IngredientPhotoCameraAutoFlow,
        IngredientPhotoCameraRetake,
        Result,
    }

    private val loadingState = MutableLiveData<Boolean>()
    val loading = loadingState as LiveData<Boolean>

    private val messageEvents = MutableLiveData<Event<ApiException>>()
    private val messageEventsLive = messageEvents as LiveData<Event<ApiException>>

    private val finishEvents = MutableLiveData<Event<Unit>>()
    val finishEventsLive = finishEvents as LiveData<Event<Unit>>

    private val screenState = MutableLiveData<Screen>()
    val screen = screenState as LiveData<Screen>

    /**
     * Throws on a null screen; the init block sets Explain, so a value exists from construction
     * on.
     */
    private val currentScreen: Screen
        get() = screen.value!!

    private val navigationEvents = MutableLiveData<Event<TakePictureResult>>()
    val navigationEventsLive = navigationEvents as LiveData<Event<TakePictureResult>>

    private val uiModelState = MutableLiveData<TakePicturesUiModel>()
    val uiModel = uiModelState as LiveData<TakePicturesUiModel>

    private val requestEvents = MutableLiveData<Event<Unit>>()
    val requestEventsLive = requestEvents as LiveData<Event<Unit>>

    private val takePictureEvents = MutableLiveData<Event<Unit>>()
    val takePictureEventsLive = takePictureEvents as LiveData<Event<Unit>>

    private val completeEvents = MutableLiveData<Event<Unit>>()
    val completeEventsLive = completeEvents as LiveData<Event<Unit>>


    private val packageContent = MutableLiveData<ImageCacheFile>()
    val packageContentLive = packageContent as LiveData<ImageCacheFile>

    private val nutritionContent = MutableLiveData<ImageCacheFile>()
    val nutritionContentLive = nutritionContent as LiveData<ImageCacheFile>

    private val ingredientContent = MutableLiveData<ImageCacheFile>()
    val ingredientContentLive = ingredientContent as LiveData<ImageCacheFile>

    /**
     * Always uses index 0, so each screen maps to one fixed name. For example,
     * PackagePhotoCameraRetake gives food_package_0, and non-photo screens get the shared empty
     * content.
     */
    fun createContent(): ImageCacheFile {
        return createContent(currentScreen, 0)
    }

    private var permissionState: JanCode? = null
    /**
     * False when no permission was set or its isValid is false; true makes both directions skip
     * JanCodeRecognizeAutoFlow.
     */
    private val hasPermission: Boolean get() = permissionState?.isValid == true

    /**
     * Read by setScreen when the UI model is built, so a change here reaches uiModel only at the
     * next screen change.
     */
    var isFoodImageProvision: Boolean = false

    val isNotFoodImageProvision: Boolean
        get() = !isFoodImageProvision

    /**
     * Runs after the LiveData fields above are initialized, which setScreen needs; placed above
     * them it would touch fields not yet set.
     */
    init {
        setScreen(Screen.Explain)
    }

    fun setPermissionState(permission: JanCode?) {
        permissionState = permission
    }

    fun startLoading() {
        loadingState.value = true
    }

    /**
     * Each call also emits one finish event.
     */
    fun stopLoading() {
        loadingState.value = false
        finishEvents.value = event(Unit)
    }

    fun requestDismiss() {
        requestEvents.value = event(Unit)
    }

    /**
     * Only the six photo screens emit a take-picture event; the Jan code screens, Explain, Result
     * or a missing screen do nothing.
     */
    fun requestTakePicture() {
        val screen = this.screen.value ?: return
        when (screen) {
            Screen.PackagePhotoCameraAutoFlow,
            Screen.PackagePhotoCameraRetake,
            Screen.NutritionPhotoCameraAutoFlow,
            Screen.NutritionPhotoCameraRetake,
            Screen.IngredientPhotoCameraAutoFlow,
            Screen.IngredientPhotoCameraRetake -> {
                takePictureEvents.value = event(Unit)
            }
            else -> {
                return
            }
        }
    }

    // Steps back from the current screen; leaving the explanation goes back, leaving the result completes.
    fun advanceScreen() {
        val currentScreen = screen.value
        // Example: IngredientPhotoCameraAutoFlow goes to NutritionPhotoCameraAutoFlow, then
        // PackagePhotoCameraAutoFlow, then Explain with permission or the Jan code screen without
        // it; every retake returns to Result.
        val nextScreen: Screen = when (currentScreen) {
            Screen.PackagePhotoCameraAutoFlow -> {
                if (hasPermission) {
                    Screen.Explain
                } else {
                    Screen.JanCodeRecognizeAutoFlow
                }
            }
            Screen.IngredientPhotoCameraAutoFlow -> Screen.NutritionPhotoCameraAutoFlow
            Screen.NutritionPhotoCameraAutoFlow -> Screen.PackagePhotoCameraAutoFlow
            Screen.JanCodeRecognizeAutoFlow -> Screen.Explain
            Screen.PackagePhotoCameraRetake -> Screen.Result
            Screen.NutritionPhotoCameraRetake -> Screen.Result
            Screen.IngredientPhotoCameraRetake -> Screen.Result
            Screen.JanCodeRecognizeRetake -> Screen.Result
            null -> Screen.Explain
            Screen.Explain -> Screen.Explain
            Screen.Result -> Screen.Result
        }
        // The screen is updated before the events below, so observers of a navigation or complete
        // event already see the new screen.
        setScreen(nextScreen)
        when (currentScreen) {
            Screen.PackagePhotoCameraAutoFlow -> Unit
            Screen.IngredientPhotoCameraAutoFlow -> Unit
            Screen.NutritionPhotoCameraAutoFlow -> Unit
            Screen.Explain -> {
                navigationEvents.value = event(TakePictureResult.GoBack)
            }
            Screen.Result -> {
                completeEvents.value = event(Unit)
            }
            Screen.JanCodeRecognizeAutoFlow -> Unit
            Screen.JanCodeRecognizeRetake -> Unit
            Screen.PackagePhotoCameraRetake -> Unit
            Screen.NutritionPhotoCameraRetake -> Unit
            Screen.IngredientPhotoCameraRetake -> Unit
            null -> Unit
        }
    }

    // Stores a new content for the current photo screen, then moves on in the flow.
    fun advanceAutoFlow() {
        // Content must be created before setScreen, because createContent reads the screen being
        // left. For example, leaving NutritionPhotoCameraAutoFlow stores food_nutrition_0.
        when (screenState.value) {
            Screen.PackagePhotoCameraAutoFlow,
            Screen.PackagePhotoCameraRetake -> packageContent.value = createContent()
            Screen.NutritionPhotoCameraAutoFlow,
            Screen.NutritionPhotoCameraRetake -> nutritionContent.value = createContent()
            Screen.IngredientPhotoCameraAutoFlow,
            Screen.IngredientPhotoCameraRetake -> ingredientContent.value = createContent()
            else -> Unit
        }
        val currentScreen = screen.value
        // Without permission or provision the path is Explain, JanCodeRecognizeAutoFlow, package,
        // nutrition, ingredient, then Result through the else branch. With isFoodImageProvision,
        // the package photo goes straight to Result.
        val nextScreen: Screen = when (currentScreen) {
            Screen.PackagePhotoCameraAutoFlow -> if (isFoodImageProvision) Screen.Result else Screen.NutritionPhotoCameraAutoFlow
            Screen.NutritionPhotoCameraAutoFlow -> Screen.IngredientPhotoCameraAutoFlow
            Screen.Explain -> if (hasPermission) {
                Screen.PackagePhotoCameraAutoFlow
            } else {
                Screen.JanCodeRecognizeAutoFlow
            }
            Screen.JanCodeRecognizeAutoFlow -> Screen.PackagePhotoCameraAutoFlow
            Screen.PackagePhotoCameraRetake -> Screen.Result
            Screen.NutritionPhotoCameraRetake -> Screen.Result
            Screen.IngredientPhotoCameraRetake -> Screen.Result
            Screen.JanCodeRecognizeRetake -> Screen.Result
            else -> Screen.Result
        }
        setScreen(nextScreen)
    }

    fun retakeIngredientPhoto() {
        setScreen(Screen.IngredientPhotoCameraRetake)
    }

    fun retakeJanCode() {
        setScreen(Screen.JanCodeRecognizeRetake)
    }

    fun retakeNutritionPhoto() {
        setScreen(Screen.NutritionPhotoCameraRetake)
    }

    fun retakePackagePhoto() {
        setScreen(Screen.PackagePhotoCameraRetake)
    }

    fun navigateBack() {
        navigationEvents.value = event(TakePictureResult.GoBack)
    }

    fun navigateToComplete() {
        navigationEvents.value = event(TakePictureResult.TakePictureComplete)
    }

    fun dismissRetake() {
        navigationEvents.value = event(TakePictureResult.GoBack)
    }

    @VisibleForTesting
    fun setScreen(screen: Screen) {
        screenState.value = screen
        uiModelState.value = TakePicturesUiModel(screen, isFoodImageProvision)
    }

    /**
     * Builds the view model with no arguments; the unchecked cast assumes the requested class is
     * TakePicturesViewModel.
     */
    class Factory : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TakePicturesViewModel() as T
        }
    }

    enum class TakePictureResult {
        TakePictureComplete,
        GoBack,
    }

    companion object {
        /**
         * One shared instance is returned for every non-photo screen.
         */
        private val EMPTY_CONTENT = ImageCacheFile.MenuRequestImageFile("empty")
        fun getEmptyContent(): ImageCacheFile.MenuRequestImageFile {
            return EMPTY_CONTENT
        }

        /**
         * index becomes the name suffix. For example, index 2 on a nutrition screen gives
         * food_nutrition_2.
         */
        fun createContent(screen: Screen, index: Int): ImageCacheFile {
            return when (screen) {
                Screen.PackagePhotoCameraAutoFlow,
                Screen.PackagePhotoCameraRetake -> {
                    ImageCacheFile.MenuRequestImageFile("food_package_$index")
                }
                Screen.NutritionPhotoCameraAutoFlow,
                Screen.NutritionPhotoCameraRetake -> {
                    ImageCacheFile.MenuRequestImageFile("food_nutrition_$index")
                }
                Screen.IngredientPhotoCameraAutoFlow,
                Screen.IngredientPhotoCameraRetake -> {
                    ImageCacheFile.MenuRequestImageFile("food_ingredient_$index")
                }
                else -> {
                    getEmptyContent()
                }
            }
        }
    }
}
