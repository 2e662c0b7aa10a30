/*
 * Holds the request details of one API call for the developer log, along with mutable response
 * fields that are set separately. Equality, hashing and toString use only the five constructor
 * values. Two entries for the same request at the same Date therefore compare equal even when
 * their durations or responses differ.
 */
package app.devlog

import java.util.Date

class ApiLog(
        val date: Date,
        val url: String,
        val path: String,
        val query: String,
        val method: String
) {

    var durationMillis: Long = 0
    var responseBody: String? = null
    var errorMessage: String? = null
    var responseMessage: String? = null
    var contentType: String? = null
    var note: String = ""

    /**
     * The var fields are left out, so setting them after the entry is stored never changes its
     * equality or hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiLog) return false

        if (date != other.date) return false
        if (url != other.url) return false
        if (path != other.path) return false
        if (query != other.query) return false
        if (method != other.method) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + query.hashCode()
        result = 31 * result + method.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiLog(date=$date, url=$url, path=$path, query=$query, method=$method)"
    }
}
