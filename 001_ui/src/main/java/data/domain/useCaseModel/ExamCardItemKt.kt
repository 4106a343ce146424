/*
 * Classifies a card by its date against today, then by its mark counts; isPending means any status
 * except COMPLETED.
 */
@file:JvmName("ExamCardItemKt")

package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

fun ExamCardItem.examStatus(today: LocalDate): ExamStatus = when {
    examDate.compareTo(today) > 0 -> ExamStatus.UPCOMING
    markedCount == 0              -> ExamStatus.ACTIVE
    // For example, 3 marks entered for 5 students present gives PARTIAL.
    marksEnteredCount < presentCount -> ExamStatus.PARTIAL
    else -> ExamStatus.COMPLETED
}

fun ExamCardItem.isPending(today: LocalDate): Boolean =
    examStatus(today) != ExamStatus.COMPLETED
