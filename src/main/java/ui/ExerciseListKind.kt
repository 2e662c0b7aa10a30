/*
 * Names four kinds of exercise list, with no extra data.
 */
package ui

enum class ExerciseListKind {
    Keyword,
    Category,
    MyExercise,
    ExerciseEet,
}
