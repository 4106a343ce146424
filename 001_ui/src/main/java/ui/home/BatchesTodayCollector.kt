/*
 * Turns each emitted list of batches into the next-class card in home state. Batches with students
 * that run today go to GiveWorkRules.suggest with the current minute of day, and its pick, or
 * null, replaces nextClass.
 */
package ui.home

import data.domain.model.Permission
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ui.home.model.BatchToday
import ui.home.model.runsOn
import ui.work.GiveWorkRules

class BatchesTodayCollector(
    private val today: LocalDate,
    private val viewModel: HomeViewModel,
    private val canAdd: Permission,
) : FlowCollector<List<BatchToday>> {
    override suspend fun emit(value: List<BatchToday>) {
        val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        // Minutes since local midnight, so 14:30 gives 870.
        val minutes = now.hour * 60 + now.minute
        val todays = value.filter { it.students > 0 && it.runsOn(today) }
        // An empty list skips suggest and leaves pick null, which clears the card.
        val pick = todays.takeIf { it.isNotEmpty() }?.let { GiveWorkRules.suggest(it, today, minutes) }
        val model = viewModel
        val permission = canAdd
        viewModel._uiState.update { state ->
            state.copy(
                nextClass = pick?.let {
                    // isNow needs a known start at or before now; each can flag needs both screen
                    // access and the user's permission.
                    NextClass(
                        batchId = it.batchId,
                        name = it.name,
                        startMinutes = it.startMinutes,
                        students = it.students,
                        marked = it.marked,
                        isNow = it.startMinutes != null && it.startMinutes <= minutes,
                        canMark = model.access.attendance && permission.attendance,
                        canHomework = model.access.homework && permission.homeWork,
                        canClasswork = model.access.classwork && permission.classWork,
                    )
                },
            )
        }
    }
}
