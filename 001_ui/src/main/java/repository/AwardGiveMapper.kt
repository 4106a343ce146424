/*
 * Passes the award-giving result DTO through invoke, returning it unchanged.
 */
package repository

import data.network.dto.AwardGiveResultDto

/** Выдача. */
private class AwardGiveMapper {
    suspend operator fun invoke(it: AwardGiveResultDto): AwardGiveResultDto = it
}
