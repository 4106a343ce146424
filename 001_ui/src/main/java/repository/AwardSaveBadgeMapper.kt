/*
 * Passes the created or changed badge DTO through invoke unchanged.
 */
package repository

import data.network.dto.AwardBadgeDto

/** Создание/изменение типа. */
private class AwardSaveBadgeMapper {
    suspend operator fun invoke(it: AwardBadgeDto): AwardBadgeDto = it
}
