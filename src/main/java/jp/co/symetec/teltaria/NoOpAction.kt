/*
 * A shared stateless action; invoking it does nothing and returns Unit.
 */
package jp.co.symetec.teltaria

internal object NoOpAction : () -> Unit {

    override fun invoke() = Unit
}
