/*
 * Holds an optional selected course entry and an optional list of course cards. Both types resolve
 * to a CourseAdvice through findCourse.
 */
package advice

class CourseSection(val course: CourseEntry?, val courses: List<CourseCard>?) {
    class CourseCard(
        val id: String,
        val name: String,
        val prUrl: String,
        private val enabled: Boolean,
        val desc: String,
        val recommendDesc: String,
        val courseType: PregnancyType,
    ) {
        /**
         * The card's name is stored as the note on the returned course object, which may be a
         * shared singleton.
         */
        fun toCourse(): CourseAdvice = CourseAdvice.findCourse(id, name)
    }

    class CourseEntry(
        val id: String,
        val name: String,
        val enabled: Boolean,
        private val courseType: PregnancyType,
    ) {
        fun toCourse(): CourseAdvice = CourseAdvice.findCourse(id, name)
    }
}
