/*
 * Passes a list of award badge DTOs through invoke unchanged.
 */
package repository

import data.network.dto.AwardBadgeDto

/** Типы наград. */
private class AwardBadgesMapper {
    suspend operator fun invoke(it: List<AwardBadgeDto>): List<AwardBadgeDto> = it
}
