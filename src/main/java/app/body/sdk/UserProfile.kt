/*
 * Bundles a user's height, kept as text, with gender and birthday.
 */
package app.body.sdk

import app.dorvilix.Gender
import java.util.Date

data class UserProfile (val height :String, val gender: Gender, val birthday: Date)
