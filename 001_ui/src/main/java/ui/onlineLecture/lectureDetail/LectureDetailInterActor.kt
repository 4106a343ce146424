/*
 * Declares every action the lecture detail screen can report: opening, editing, confirming and
 * dismissing the reschedule and cancel dialogs, starting or joining, and going back.
 */
package ui.onlineLecture.lectureDetail

/**
 * Detail UI talks back through this contract.
 */
interface LectureDetailInterActor {
    fun onShowRescheduleDialog()
    fun onDismissRescheduleDialog()
    fun onRescheduleDateChanged(value: String)
    fun onRescheduleTimeChanged(value: String)
    fun onConfirmReschedule()
    fun onShowCancelDialog()
    fun onDismissCancelDialog()
    fun onConfirmCancel()
    fun onStartLecture()
    fun onJoinLecture()
    fun onBack()
}
