/*
 * Lists every action the timetable setup screen can raise, for an implementation to handle.
 * Actions are grouped per editor (subjects, subject-to-staff assignments, day settings, periods
 * and grid cells), each with open or edit, field updates, save and dismiss. Deletes take two
 * calls: a request carrying the id, then a confirm with no arguments, so the implementation must
 * hold the pending id between them. Clearing the grid likewise goes request, then confirm or
 * dismiss.
 */
package ui.timetable.timetableSetup

import data.domain.model.BatchSubjectAssignment
import data.domain.model.PeriodDefinition
import data.domain.model.Subject

interface TimetableSetupInterActor {
    fun backPress()
    fun downloadPdf()
    fun showAddSubjectForm()
    fun editSubject(subject: Subject)
    fun dismissSubjectForm()
    fun updateSubjectName(value: String)
    fun saveSubject()
    fun requestDeleteSubject(id: Int?)
    fun confirmDeleteSubject()
    fun showAddAssignmentForm()
    fun editAssignment(assignment: BatchSubjectAssignment)
    fun dismissAssignmentForm()
    fun selectAssignmentSubject(index: Int)
    fun selectAssignmentStaff(index: Int)
    fun updateAssignmentPeriodsPerWeek(value: String)
    fun saveAssignment()
    fun requestDeleteAssignment(id: Int?)
    fun confirmDeleteAssignment()
    fun updateDayStartTime(value: String)
    fun toggleDay(dayBit: Int)
    fun showAddPeriodForm()
    fun editPeriod(period: PeriodDefinition)
    fun dismissPeriodForm()
    fun updatePeriodLabel(value: String)
    fun updatePeriodDuration(value: String)
    fun updatePeriodIsBreak(value: Boolean)
    fun savePeriod()
    fun requestDeletePeriod(id: Int?)
    fun confirmDeletePeriod()
    fun openCellEditor(sectionId: Int?, periodId: Int, dayOfWeek: Int)
    fun selectCellAssignment(index: Int)
    fun saveCell()
    fun clearCell()
    fun dismissCellEditor()
    fun autoGenerateGrid()
    fun requestClearGrid()
    fun dismissClearGridConfirm()
    fun confirmClearGrid()
}
