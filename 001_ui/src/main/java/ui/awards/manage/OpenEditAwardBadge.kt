/*
 * Callable that asks the interActor to open editing for its captured badge.
 */
package ui.awards.manage

import data.network.dto.AwardBadgeDto

internal class OpenEditAwardBadge(
    private val interActor: AwardBadgesInterActor,
    private val badge: AwardBadgeDto,
) : () -> Unit {
    override fun invoke() = interActor.openEdit(badge)
}
