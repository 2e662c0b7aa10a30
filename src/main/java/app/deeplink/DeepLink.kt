package app.deeplink

/** A link that is handed to another app through an ACTION_VIEW intent. */
class DeepLink(val url: String?)
