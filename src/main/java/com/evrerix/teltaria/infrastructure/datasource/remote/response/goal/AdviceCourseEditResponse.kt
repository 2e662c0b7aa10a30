package com.evrerix.teltaria.infrastructure.datasource.remote.response.goal

/**
 * The goal API's answer to an advice course edit. Field names follow the JSON keys; AdviceCourseEditMapper reads them.
 */
class AdviceCourseEditResponse(val advice_course: AdviceCourse?) {
    class AdviceCourse(val id: String?, val name: String?, val enable_goal: String?)
}
