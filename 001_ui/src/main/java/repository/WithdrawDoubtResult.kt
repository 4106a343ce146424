package repository

import data.network.dto.CourseDoubtDto

// Result step of withdrawDoubt; hands its input back unchanged.
private suspend fun withdrawDoubtResult(
    doubts: List<CourseDoubtDto>,
): List<CourseDoubtDto> = doubts
