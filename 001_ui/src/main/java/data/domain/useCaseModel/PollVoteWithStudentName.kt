/*
 * Pairs a student's name with an optional selected poll option id.
 */
package data.domain.useCaseModel

data class PollVoteWithStudentName(
    val studentId: Int,
    val studentName: String,
    val selectedPollOptionId: Int?
)
