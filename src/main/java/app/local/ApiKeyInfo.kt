package app.local

/** The single row of the BbSettings table. */
data class ApiKeyInfo(
    var id: Int = 0,
    var apiKey: String = "",
    var agreementTimestamp: Long = 0L,
    var userId: Long = 0L,
    var extra1: String = "",
    var extra2: String = "",
    var realmDataMigrated: Boolean = false
)
