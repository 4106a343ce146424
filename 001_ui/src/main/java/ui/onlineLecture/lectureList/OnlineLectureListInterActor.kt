/*
 * Declares the lecture list screen's user actions: tab choice, navigation, refresh, and opening,
 * confirming or dismissing its cancel and info dialogs.
 */
package ui.onlineLecture.lectureList

interface OnlineLectureListInterActor {
    fun onTabSelected(tab: LectureTab)
    fun onLectureClick(lectureId: Int)
    fun onCreateLecture()
    fun onRefresh()
    fun onBack()
    fun onShowCancelDialog(lectureId: Int)
    fun onDismissCancelDialog()
    fun onConfirmCancel()
    fun onShowInfoDialog()
    fun onDismissInfoDialog()
}
