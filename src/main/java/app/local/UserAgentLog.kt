package app.local

/** A user agent waiting to be sent with the logs. */
data class UserAgentLog(val userAgent: String = "")
