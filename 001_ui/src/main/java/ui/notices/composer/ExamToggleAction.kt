/*
 * Flips one exam's container id in the picked set and writes the result back through
 * setExamPicked.
 */
package ui.notices.composer

import androidx.compose.runtime.MutableState

import data.network.dto.ExamOptionDto

private class ExamToggleAction(
    private val on: Boolean,
    private val exam: ExamOptionDto,
    private val pickedDelegate: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        // Set arithmetic makes repeats harmless, so removing an absent id changes nothing.
        setExamPicked(
            pickedDelegate,
            if (on) examPicked(pickedDelegate) - exam.examContainerId
            else examPicked(pickedDelegate) + exam.examContainerId,
        )
    }
}
