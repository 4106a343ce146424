/*
 * Suspend pass-through returning the given audience object without changes.
 */
package repository

import data.network.dto.NoticeAudienceDto

internal suspend fun NoticeResponses(it:NoticeAudienceDto): NoticeAudienceDto = it
