package repository

import data.network.dto.CourseStudentsDto

// Result step of students; hands its input back unchanged.
private suspend fun studentsResult(
    students: CourseStudentsDto,
): CourseStudentsDto = students
