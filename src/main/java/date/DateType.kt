package date

/** Where a day stands against today (DateStamp.getStatus). */
enum class DateType {
    Past,
    Today,
    Future
}
