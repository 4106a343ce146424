/*
 * Adapts a HomeInterActor into a no-argument callback calling memberOwnInstitute.
 */
package ui.home

internal class MemberOwnInstitute(private val receiver: HomeInterActor) : () -> Unit {
    override fun invoke() = receiver.memberOwnInstitute()
}
