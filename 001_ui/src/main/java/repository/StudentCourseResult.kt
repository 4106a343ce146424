package repository

import data.network.dto.StudentCourseDto

// Result step of studentCourse; hands its input back unchanged.
private suspend fun studentCourseResult(
    course: StudentCourseDto,
): StudentCourseDto = course
