/*
 * Declares the callbacks that a create-lecture form raises. Text fields arrive as raw strings, and
 * picked teachers, batches, students, types and platforms arrive as values. Three toggles open or
 * close the teacher, batch and student dropdowns, and onSubmit and onBack end the flow. Any state
 * or call order belongs to implementers.
 */
package ui.onlineLecture.createLecture

import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.StaffListItem
import ui.student.repository.model.StudentSearchItem

interface CreateLectureInterActor {
    fun onTitleChanged(value: String)
    fun onDescriptionChanged(value: String)
    fun onTypeChanged(type: LectureType)
    fun onTeacherSelected(staff: StaffListItem)
    fun onToggleTeacherDropdown()
    fun onBatchSelected(batch: BatchListItem)
    fun onToggleBatchDropdown()
    fun onStudentSearchChanged(query: String)
    fun onStudentSelected(student: StudentSearchItem)
    fun onToggleStudentDropdown()
    fun onScheduledDateChanged(value: String)
    fun onScheduledTimeChanged(value: String)
    /**
     * Duration is passed as unparsed text, so implementers must handle empty or non-numeric input.
     */
    fun onDurationChanged(value: String)
    fun onPlatformChanged(platform: LecturePlatform)
    fun onExternalUrlChanged(value: String)
    fun onSubmit()
    fun onBack()
}
