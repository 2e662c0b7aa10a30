/*
 * A list of exercise items, each with a name, a code and a calorie value, all held as strings.
 * Each override only calls its ArrayList counterpart. ResultItemResponse is a plain class, so
 * contains, indexOf and remove compare items by identity rather than by field values.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch

class WorkExerciseSetResponse : ArrayList<WorkExerciseSetResponse.ResultItemResponse>() {

    class ResultItemResponse(
        val name: String,
        val code: String,
        val cal: String
    )

    override fun contains(element: ResultItemResponse): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: ResultItemResponse): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ResultItemResponse): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ResultItemResponse): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ResultItemResponse {
        return super.removeAt(index)
    }
}
