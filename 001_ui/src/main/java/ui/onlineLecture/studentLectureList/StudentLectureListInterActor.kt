/*
 * Declares the three actions a student lecture list forwards: refresh, join by id, and back.
 */
package ui.onlineLecture.studentLectureList

interface StudentLectureListInterActor {
    fun onRefresh()
    fun onJoinLecture(lectureId: Int)
    fun onBack()
}
