/*
 * Serializable burned-calorie entry: an optional message and a list of string values.
 */
package advice

import java.io.Serializable

data class BurnedCalorie(
    val message: String?,
    val value: List<String>,
) : Serializable
