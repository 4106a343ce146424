/*
 * Adapts a HomeInterActor into a no-argument callback calling createOwnAccount.
 */
package ui.home

internal class CreateOwnAccount(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.createOwnAccount()
}
