/*
 * Counts running and closed students, exams, class work and homework; each defaults to zero.
 */
package data.domain.useCaseModel

data class BatchDisplaySummeryModel(
    val runningStudents : Int = 0,
    val closedStudents : Int = 0,
    val examCount : Int = 0,
    val classWorkCount : Int = 0,
    val homeWorkCount : Int = 0
)
