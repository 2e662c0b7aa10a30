package app.api

/**
 * Retrofit service that ServiceMapFactory registers beside the others. It declares no endpoint.
 */
interface PlaceholderApi
