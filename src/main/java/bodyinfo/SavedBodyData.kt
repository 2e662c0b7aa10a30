/*
 * Holds a weight and a body fat value as nullable strings.
 */
package bodyinfo

data class SavedBodyData(val weight: String?, val fat: String?)
