/*
 * Eleven menu items, each tagged with a distinct integer code from 0 to 10.
 */
package app.dailyrecord

enum class MenuItem2(val code: Int) {
    Breakfast(0),
    Lunch(1),
    Dinner(2),
    Sweets(3),
    Body(4),
    Work(5),
    Camera(6),
    Diary(7),
    Profile(8),
    Barcode(9),
    Pictures(10)
}
