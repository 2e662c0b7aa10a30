package app.api.impl

import app.api.PlaceholderApi

/**
 * Local twin of PlaceholderApi for ApiServiceRouter.
 */
class PlaceholderApiImpl : PlaceholderApi
