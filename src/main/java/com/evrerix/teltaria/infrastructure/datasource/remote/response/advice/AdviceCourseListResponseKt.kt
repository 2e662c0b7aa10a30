/*
 * Maps the course list answer to the domain CourseSection. The current course becomes a
 * CourseEntry, and each offered course becomes a CourseCard, in the server's list order.
 */
@file:JvmName("AdviceCourseListResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

import advice.CourseSection
import advice.PregnancyType

/**
 * A course counts as enabled only when enable_goal is exactly "1", as in RegisteredGoalMapper.
 */
fun AdviceCourseListResponse.translate(): CourseSection? = CourseSection(
    course = advice_course?.let {
        // A course_type that is absent or not an integer, such as "a1", reaches fromValue as null.
        CourseSection.CourseEntry(it.id, it.name, it.enable_goal == "1", PregnancyType.fromValue(it.course_type?.toIntOrNull()))
    },
    courses = advice_courses?.map {
        CourseSection.CourseCard(
            it.id, it.name, it.pr_url, it.enable_goal == "1", it.desc, it.recommend_desc,
            PregnancyType.fromValue(it.course_type?.toIntOrNull())
        )
    }
)
