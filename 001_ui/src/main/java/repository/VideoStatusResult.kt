package repository

import data.network.dto.CourseVideoStatusDto

// Result step of videoStatus; hands its input back unchanged.
private suspend fun videoStatusResult(
    statuses: List<CourseVideoStatusDto>,
): List<CourseVideoStatusDto> = statuses
