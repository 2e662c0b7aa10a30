package app.ads

/**
 * An ad slot's settings; the kind of config decides which ad network's adapter shows it.
 */
interface AdConfig
