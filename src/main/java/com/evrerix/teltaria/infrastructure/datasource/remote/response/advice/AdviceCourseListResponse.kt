package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

/**
 * Answer of goal/get_advice_courses: the user's current course and the courses offered.
 */
class AdviceCourseListResponse(
    val advice_course: Course? = null,
    val advice_courses: List<Course>? = null
) {
    class Course(
        val id: String = "",
        val name: String = "",
        val pr_url: String = "",
        val enable_goal: String? = null,
        val desc: String = "",
        val recommend_desc: String = "",
        val course_type: String? = null
    )
}
