/*
 * Same flip as the click action, as a Boolean callback whose argument is ignored.
 */
package ui.notices.composer

import androidx.compose.runtime.MutableState

import data.network.dto.ExamOptionDto

private class ExamToggleChange(
    private val on: Boolean,
    private val exam: ExamOptionDto,
    private val pickedDelegate: MutableState<Set<Int>>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The on flag captured at creation picks the direction, so picked {3,7} with id 7 gives
        // {3}.
        setExamPicked(
            pickedDelegate,
            if (on) examPicked(pickedDelegate) - exam.examContainerId
            else examPicked(pickedDelegate) + exam.examContainerId,
        )
    }
}
