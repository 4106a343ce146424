package repository

import data.network.dto.StudentCourseListDto

// Result step of studentCourses; hands its input back unchanged.
private suspend fun studentCoursesResult(
    courses: StudentCourseListDto,
): StudentCourseListDto = courses
