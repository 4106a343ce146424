/*
 * Adapts a HomeInterActor into a no-argument callback calling inviteParents.
 */
package ui.home

internal class InviteParents(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.inviteParents()
}
