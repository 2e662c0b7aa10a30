/*
 * Derives the view flags and explanation text for one camera screen from the screen value and the
 * food image provision flag. Every property is computed once at construction, so a changed screen
 * or flag needs a new instance, which the view model builds on each screen change.
 */
package app.viewmodel

import androidx.annotation.StringRes
import jp.co.symetec.teltaria.R

data class TakePicturesUiModel(
    private val screen: TakePicturesViewModel.Screen,
    private val isFoodImageProvision: Boolean
) {

    /**
     * Only the package, nutrition and ingredient photo screens get an explanation, and only the
     * package text depends on the flag; the Jan code, Explain and Result screens fall back to the
     * empty string resource.
     */
    @StringRes
    val explainStringRes = when (screen) {
        TakePicturesViewModel.Screen.PackagePhotoCameraAutoFlow,
        TakePicturesViewModel.Screen.PackagePhotoCameraRetake -> {
            if (isFoodImageProvision) {
                R.string.menu_food_image_provision_take_package_photo_explain
            } else {
                R.string.take_package_photo_explain
            }
        }
        TakePicturesViewModel.Screen.NutritionPhotoCameraAutoFlow,
        TakePicturesViewModel.Screen.NutritionPhotoCameraRetake -> {
            R.string.take_nutrition_photo_explain
        }
        TakePicturesViewModel.Screen.IngredientPhotoCameraAutoFlow,
        TakePicturesViewModel.Screen.IngredientPhotoCameraRetake -> {
            R.string.take_ingredient_photo_explain
        }
        else -> R.string.empty_string
    }

    private val isJanCodeScreen =
        screen == TakePicturesViewModel.Screen.JanCodeRecognizeAutoFlow || screen == TakePicturesViewModel.Screen.JanCodeRecognizeRetake
    private val isCameraScreen = when (screen) {
        TakePicturesViewModel.Screen.JanCodeRecognizeAutoFlow,
        TakePicturesViewModel.Screen.JanCodeRecognizeRetake,
        TakePicturesViewModel.Screen.PackagePhotoCameraAutoFlow,
        TakePicturesViewModel.Screen.PackagePhotoCameraRetake,
        TakePicturesViewModel.Screen.NutritionPhotoCameraAutoFlow,
        TakePicturesViewModel.Screen.NutritionPhotoCameraRetake,
        TakePicturesViewModel.Screen.IngredientPhotoCameraAutoFlow,
        TakePicturesViewModel.Screen.IngredientPhotoCameraRetake -> true
        else -> false
    }

    val isNotResultScreen = screen != TakePicturesViewModel.Screen.Result
    /**
     * Hints show on auto-flow screens only, never on retakes; the Jan code and package screens
     * hide them when isFoodImageProvision is true, leaving only nutrition and ingredient auto
     * flow.
     */
    val showsPhotoHint = when (screen) {
        TakePicturesViewModel.Screen.JanCodeRecognizeAutoFlow,
        TakePicturesViewModel.Screen.PackagePhotoCameraAutoFlow -> !isFoodImageProvision
        TakePicturesViewModel.Screen.NutritionPhotoCameraAutoFlow,
        TakePicturesViewModel.Screen.IngredientPhotoCameraAutoFlow -> true
        else -> false
    }
    /**
     * True for the six package, nutrition and ingredient screens. For example,
     * NutritionPhotoCameraRetake is a camera screen and is not a Jan code screen, so it gives
     * true.
     */
    val isPhotoCameraScreen = !isJanCodeScreen && isCameraScreen
    val showsCameraRetake = isPhotoCameraScreen
    val showsCameraAutoFlow = isPhotoCameraScreen
    val isCameraScreenFlag = isCameraScreen
}
