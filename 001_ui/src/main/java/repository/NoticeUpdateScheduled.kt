/*
 * Suspend pass-through returning the update-scheduled result object unchanged.
 */
package repository

import data.network.dto.ScheduleNoticeResultDto

internal suspend fun NoticeUpdateScheduled(it:ScheduleNoticeResultDto): ScheduleNoticeResultDto = it
