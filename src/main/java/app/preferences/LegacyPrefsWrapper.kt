/*
 * Adapts the Prefs store to KeyValueStore, which migrateAndClear reads from and prunes. Instance
 * methods go through a private Prefs instance, while putOrRemove calls Prefs directly.
 */
package app.preferences

class LegacyPrefsWrapper : KeyValueStore {
    companion object ValueSetter{
        /**
         * 指定したvalueの値が空の場合、KEYを削除
         * @param key String
         * @param value String?
         */
        fun putOrRemove(key: String, value: String?){
            // TextUtils.isEmpty is true for both null and "", so putOrRemove("k", "") and
            // putOrRemove("k", null) both delete "k" instead of storing a value.
            if(android.text.TextUtils.isEmpty(value)){
                Prefs.remove(key)
            }else{
                Prefs.putString(key, value)
            }
        }
    }
    private val store = Prefs()
    override fun getString(key: String): String? {
        return store.getString(key)
    }
    /**
     * Delegates to the same removal as remove, for callers that only see KeyValueStore.
     */
    override fun removeString(key: String) {
        // Migration calls this to drop a legacy entry once handled.
        store.remove(key)
    }
    fun remove(key: String) = store.remove(key)
    fun contains(key: String): Boolean{
        return store.getBoolean(key)
    }
    fun putBoolean(key: String, bool: Boolean){
        return store.putBoolean(key, bool)
    }
    fun putString(key: String, value: String?){
        store.putString(key, value)
    }
}
