package app.injector

import androidx.annotation.NonNull
import app.inject.ModuleScoped
import io.Logger

/***
 * <pre>
 * Single-ton holder of the application component.
</pre> *
 */
object InjectorHolder {
    /***
     * application component
     */
    private var appComponent: EventSubscriber? = null

    /***
     * application component getter
     * @return Application Component bean
     */
    @JvmStatic
    val appComponentValue: EventSubscriber?
        get() = appComponent

    @JvmStatic
    fun getAppComponent(): EventSubscriber? = appComponent

    /***
     * getInjector for the type argument.
     */
    inline fun <reified T : EventSubscriber> getComponent(): T = getInjector(T::class.java)

    /***
     * Return the application component as the given injector class.
     * <pre>
     * Throws when no component is set or the component is not an instance of the injector class.
    </pre> *
     */
    @JvmStatic
    fun <T : EventSubscriber?> getInjector(injectorClass: Class<T>): T {
        // getInjector throws rather than returning null when no component is set. Callers who can
        // accept null should read appComponentValue instead.
        if (appComponent == null) {
            throw Exception("appComponent is null")
        }
        // The check uses the component's runtime class, so any interface or supertype it
        // implements is accepted. Any other class throws.
        return if (injectorClass.isAssignableFrom(appComponent!!.javaClass)) {
            // T is erased, so this cast checks nothing itself. The isAssignableFrom test above is
            // what guards it.
            appComponent as T
        } else {
            throw Exception("injector not found.")
        }
    }

    /***
     * application component setter
     * @param component : component bean
     */
    @JvmStatic
    fun setAppComponent(component: EventSubscriber?) {
        appComponent = component
    }

    /***
     * Set null to the ModuleScoped fields of any that are not annotated with NonNull.
     *
     * @param any : any object.
     */
    fun clearAnnotatedFields(any: Any?) {
        if (any == null) {
            return
        }
        // declaredFields covers only the object's own class. Fields inherited from superclasses
        // are not cleared.
        val fields = any.javaClass.declaredFields
        for (field in fields) {
            // A NonNull annotation exempts a ModuleScoped field from being nulled.
            if (field.getAnnotation(ModuleScoped::class.java) != null &&
                field.getAnnotation(NonNull::class.java) == null
            ) {
                // The previous accessibility flag is kept so it can be restored after the write.
                val isAccessible: Boolean = field.isAccessible()
                try {
                    field.setAccessible(true)
                    field.set(any, null)
                    field.setAccessible(isAccessible)
                } catch (e: Exception) {
                    // A failing field is only logged. The loop goes on with the remaining fields.
                    Logger.info(e, e.message)
                }
            }
        }
    }
}
