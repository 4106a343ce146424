/*
 * Collects the withdraw request's state flow and applies each outcome to the view model's UI
 * state.
 */
package ui.courses.lesson

import data.network.Status
import data.network.dto.CourseDoubtDto

import kotlinx.coroutines.flow.update

import platform.errorToast

/** Withdraw a doubt and refresh the doubt list. */
internal class CourseLessonWithdrawDoubt(
    private val vm: CourseLessonViewModel,
    private val doubt: CourseDoubtDto,
) {
    suspend operator fun invoke() {
        val v = vm
        v.repository.withdrawDoubt(doubt.doubtId).collect { r ->
            when (r.status) {
                // The returned list replaces the doubts; null data keeps the current list.
                Status.SUCCESS -> r.data?.let { list -> v._uiState.update { it.copy(doubts = list) } }
                // Failure only shows a toast and leaves every state field unchanged.
                Status.FAILURE -> errorToast(r.message)
                Status.LOADING -> Unit
            }
        }
    }
}
