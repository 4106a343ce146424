/*
 * Callable that passes its captured badge to the interActor's openGive.
 */
package ui.awards.manage

import data.network.dto.AwardBadgeDto

internal class OpenGiveAwardBadge(
    private val interActor: AwardBadgesInterActor,
    private val badge: AwardBadgeDto,
) : () -> Unit {
    override fun invoke() = interActor.openGive(badge)
}
