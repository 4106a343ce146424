package repository

import data.network.dto.AwardBadgeDto

/** Типы наград. */
private class AwardRepositoryImplBadges2 {
    /**
     * Returns the same list instance unchanged; an empty list stays empty.
     */
    suspend operator fun invoke(it: List<AwardBadgeDto>): List<AwardBadgeDto> = it
}
