/*
 * Declares the actions a lesson-plan screen forwards to its handler: back navigation, tab and day
 * selection, the teacher view's day span, and an add/edit sheet whose draft is set field by field
 * before save, moveTo or delete.
 */
package ui.lessonPlan

import data.domain.model.LessonPlanStatus
import kotlinx.datetime.LocalDate
import navigation.Navigator

interface LessonPlanInterActor {

    val navigator: Navigator

    fun backPress()

    // ── Tabs ───────────────────────────────────────────────────────────────
    fun setTab(tab: LessonPlanTab)

    // ── Day selection ──────────────────────────────────────────────────────
    fun setDay(day: LocalDate)
    fun stepDay(days: Int)

    /** Sets how many days the teacher view covers. */
    fun setTeacherDays(days: Int)

    // ── Plan sheet (add / edit) & delete ──────────────────────────────────
    fun startNew()
    /**
     * Loads an existing item into the sheet, whereas startNew begins an empty draft.
     */
    fun open(item: LessonPlanItem)
    fun closeSheet()
    fun draftDate(date: LocalDate)
    fun draftBatch(batchId: Int)
    /**
     * Subject and staff accept null so a choice can be cleared, unlike draftBatch.
     */
    fun draftSubject(subjectId: Int?)
    fun draftStaff(staffId: Int?)
    fun draftPlan(text: String)
    fun draftStatus(status: LessonPlanStatus)
    fun draftActual(text: String)
    fun draftSaveAsClasswork(on: Boolean)
    fun save()
    fun moveTo(date: LocalDate)
    fun askDelete(ask: Boolean)
    fun delete()
}
