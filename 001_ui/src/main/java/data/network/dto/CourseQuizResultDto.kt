package data.network.dto

import kotlinx.serialization.Serializable

// Per-student quiz results: attempts, best score + passed.
@Serializable data class CourseQuizResultDto(
    val studentId: Int,
    val name: String = "",
    val attempts: Int = 0,
    val bestPct: Int = 0,
    val passed: Boolean = false,
    val lastAt: Long = 0,
)
