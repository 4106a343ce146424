/*
 * Lists the stages that examStatus can assign to an exam card.
 */
package data.domain.useCaseModel

enum class ExamStatus {
    UPCOMING,
    ACTIVE,
    PARTIAL,
    COMPLETED
}
