/*
 * Suspend pass-through returning the remind result object unchanged.
 */
package repository

import data.network.dto.NoticeRemindResultDto

internal suspend fun NoticeRemind(it:NoticeRemindResultDto): NoticeRemindResultDto = it
