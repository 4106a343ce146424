/*
 * Suspend pass-through returning the schedule result object unchanged.
 */
package repository

import data.network.dto.ScheduleNoticeResultDto

internal suspend fun NoticeSchedule(it:ScheduleNoticeResultDto): ScheduleNoticeResultDto = it
