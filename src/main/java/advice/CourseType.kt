/*
 * Lists three course kinds, each with a fixed integer code from 0 to 2.
 */
package advice

enum class CourseType(val code: Int) {
    Enabled(0),
    Normal(1),
    PregnancyLactation(2);

    /**
     * This empty companion lets extension functions be declared on CourseType.Companion.
     */
    companion object
}
