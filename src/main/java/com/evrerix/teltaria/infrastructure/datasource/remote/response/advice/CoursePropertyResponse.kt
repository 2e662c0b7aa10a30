package com.evrerix.teltaria.infrastructure.datasource.remote.response.advice

/**
 * The advice's course, read by AdviceResponseMapper.
 */
data class CoursePropertyResponse(
    val id: String?,
    val name: String?
)
