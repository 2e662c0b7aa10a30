/*
 * Abstract task whose subclasses take any Class through register and run through execute.
 */
package app.api3

abstract class BaseTask {
    abstract fun <Entity> register(clazz: Class<Entity>)

    abstract fun execute()
}
