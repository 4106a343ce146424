package repository

import data.network.dto.CourseDetailDto

// Result step of setStatus; hands its input back unchanged.
private suspend fun setStatusResult(
    course: CourseDetailDto,
): CourseDetailDto = course
