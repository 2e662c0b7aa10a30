/*
 * Two advice modes, with no data attached to either value.
 */
package advice

enum class AdviceMode {
    AdviceEach,
    Menu
}
