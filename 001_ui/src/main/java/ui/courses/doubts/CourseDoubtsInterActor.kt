package ui.courses.doubts

import data.network.dto.CourseDoubtDto
import utils.BaseInterActor

/**
 * Actions of the course doubts screen.
 */
interface CourseDoubtsInterActor : BaseInterActor {
    fun refresh()
    fun selectTab(tab: Int)
    fun openLesson(doubt: CourseDoubtDto)
    /** Opens the answer form for this doubt, pre-filled with any previous answer. */
    fun openAnswer(doubt: CourseDoubtDto)
    fun updateAnswer(value: String)
    fun sendAnswer()
    fun dismissAnswer()
    /**
     * Accepts null as well as a doubt; the state's deleteTarget is null when no confirmation is
     * pending.
     */
    fun askDelete(doubt: CourseDoubtDto?)
    fun delete()
}
