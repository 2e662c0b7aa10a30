package app.network3

/**
 * retrofit construction wrapper and cache
 */
object RetrofitHolder {

    /**
     * Stays null until a caller sets it, so readers must expect null.
     */
    @JvmStatic
    var retrofitProvider: RetrofitProvider? = null

}
