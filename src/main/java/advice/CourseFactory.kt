/*
 * Provides two thin entry points that both delegate lookup to CourseAdvice.findCourse.
 */
package advice

/**
 * A null receiver gives toString() == "null", so the call yields CustomCourse("null") rather than
 * DefaultCourse.
 */
fun Int?.createCourseFromId(note: String? = null): CourseAdvice {
    return CourseAdvice.findCourse(toString(), note)
}

fun createCourse(courseId: String?, note: String?): CourseAdvice {
    return CourseAdvice.findCourse(courseId, note)
}
