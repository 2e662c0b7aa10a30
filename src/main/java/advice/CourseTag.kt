/*
 * Three course tag values, with no data attached to any of them.
 */
package advice

enum class CourseTag {
    None,
    TieUp,
    Popular,
}
