/*
 * Suspend pass-through returning the scheduled notice list as is.
 */
package repository

import data.network.dto.ScheduledNoticeDto

internal suspend fun NoticeScheduled(it:List<ScheduledNoticeDto>): List<ScheduledNoticeDto> = it
