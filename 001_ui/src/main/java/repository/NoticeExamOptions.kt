/*
 * Suspend pass-through returning the given exam option list as is.
 */
package repository

import data.network.dto.ExamOptionDto

internal suspend fun NoticeExamOptions(it:List<ExamOptionDto>): List<ExamOptionDto> = it
