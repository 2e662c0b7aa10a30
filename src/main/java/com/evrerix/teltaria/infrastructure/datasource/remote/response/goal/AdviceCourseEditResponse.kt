package com.evrerix.teltaria.infrastructure.datasource.remote.response.goal

/**
 * Answer of the advice course edit, read by AdviceCourseEditMapper.
 */
class AdviceCourseEditResponse(val advice_course: AdviceCourse? = null) {
    class AdviceCourse(val id: String? = null, val name: String? = null, val enable_goal: String? = null)
}
