/*
 * Callable that calls openNew on the interActor, with no badge.
 */
package ui.awards.manage

internal class OpenNewAwardBadge(
    private val interActor: AwardBadgesInterActor,
) : () -> Unit {
    override fun invoke() = interActor.openNew()
}
