/*
 * Holds three photos as mutable Base64 strings: package, nutrition, ingredient.
 */
package food2

data class FoodPhotos(var packagePhoto1Base64: String,
                      var nutritionPhotoBase64: String,
                      var ingredientPhotoBase64: String)
