/*
 * Lists other services, each with a name, logo, description and settings URL.
 */
package app.dorvilix

data class OtherServices(val services: List<Service>) {

    data class Service(
        val name: String,
        val logoUrl: String,
        val description: String,
        val settingUrl: String,
    )
}
