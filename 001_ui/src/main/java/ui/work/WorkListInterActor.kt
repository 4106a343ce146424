/*
 * Declares the actions a work list interactor accepts, such as switching between homework and
 * classwork, narrowing by dates and batches, moving the calendar, and opening entries.
 */
package ui.work

import data.domain.useCaseModel.ClassWorkModel
import kotlinx.datetime.LocalDate
import utils.BaseInterActor

interface WorkListInterActor : BaseInterActor {
    fun setKind(kind: WorkKind)
    fun openHomework(containerId: Int)
    fun give()
    fun nextPeriod()
    fun setDates(from: LocalDate, to: LocalDate)
    fun toggleBatch(batchId: Int)
    fun clearBatches()
    fun openFilters(show: Boolean)
    fun setCalendar(on: Boolean)
    fun openLessonPlans()
    fun calMonth(delta: Int)
    fun pickDay(day: LocalDate?)
    fun openClasswork(c: ClassWorkModel)
}
