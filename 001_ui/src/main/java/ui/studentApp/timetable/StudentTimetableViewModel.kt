package ui.studentApp.timetable

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import repository.ActiveBatchLink
import repository.TimetableRepository
import ui.batch.repository.BatchRepository
import ui.staff.repository.StaffRepository
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile

/**
 * Student-facing timetable: collects the student's active [ActiveBatchLink] rows,
 * then for each one joins batch name, period definitions, slots (with resolved
 * subject/staff names), and weekly day-mask into [StudentTimetableUiState.batches].
 *
 * A student may have several active batch links. Each carries its own [ActiveBatchLink.sectionId]
 * to filter the batch's slot pool down to only the student's section.
 */
class StudentTimetableViewModel(
    private val timetableRepository: TimetableRepository,
    private val batchRepository: BatchRepository,
    private val staffRepository: StaffRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<StudentTimetableUiState>(StudentTimetableUiState()) {

    /**
     * Read once at construction; a user change afterwards is not picked up by this instance.
     */
    private val studentId = sharePref.currentUser.studentProfile?.studentId
    val interActor = object : StudentTimetableInterActor {
        override fun backPress() { navigator.navigate(NavigationCommand.Back) }
    }

    init {
        // Without a student profile, nothing is collected and batches stays at its initial value.
        studentId?.let { sid ->
            viewModelScope.launch {
                // An empty link set maps to one empty list, so the state's batches are cleared
                // rather than left stale.
                timetableRepository.collectActiveBatchLinksForStudent(sid)
                    .distinctUntilChanged()
                    .flatMapLatest { links ->
                        if (links.isEmpty()) return@flatMapLatest flowOf(emptyList())
                        // combine() over batch-specific flows; flatMapLatest re-subscribes only when
                        // the active link set changes.
                        combine(links.map { link -> batchTimetableFlow(link) }) { it.toList() }
                    }
                    .collect { batches -> _uiState.update { it.copy(batches = batches) } }
            }
        }
    }

    /**
     * Reactive pipeline for a single active batch. Inner `combine` waits for all four
     * sub-flows (batch metadata, periods+slots, subjects, staff) to emit at least once,
     * then assembles [StudentBatchTimetable]. Subsequent emissions fire whenever any source changes.
     */
    private fun batchTimetableFlow(link: ActiveBatchLink): Flow<StudentBatchTimetable> {
        // Emits nothing until all four sources have emitted. A missing batch entity falls back to
        // an empty name and fixed defaults. Duplicate subject or staff IDs keep the last name.
        return combine(
            batchRepository.collectBatchEntity(link.batchId),
            // Nested flatMapLatest: when period definitions change, re-subscribe to new slot IDs.
            timetableRepository.collectPeriodsForBatch(link.batchId)
                .distinctUntilChanged()
                .flatMapLatest { periods ->
                    val ids = periods.map { it.periodDefinitionId }
                    // Skips the slot query when there are no periods, and still emits once so the
                    // outer combine doesn't stall waiting on this source.
                    val slotsFlow = if (ids.isEmpty()) flowOf(emptyList())
                    else timetableRepository.collectSlotsForPeriods(ids)
                    // Pairs periods with the slots fetched for exactly those IDs, so the two lists
                    // are never mixed across period changes.
                    slotsFlow.map { slots -> periods to slots }
                },
            timetableRepository.collectAllSubjects(),
            staffRepository.collectAllStaff()
        ) { batch, (periods, slots), subjects, allStaff ->
            StudentBatchTimetable(
                batchId = link.batchId,
                batchName = batch?.batchName.orEmpty(),
                periods = periods,
                activeDays = batch?.activeDays ?: 31,
                dayStartMinutes = batch?.dayStartTime ?: 480,

                // Only slots for this student's section.
                slots = slots.filter { it.sectionId == link.sectionId },

                // Subject and staff names are looked up from the global lists.
                subjectNames = subjects.associate { it.subjectId to it.name },
                staffNames = allStaff.mapNotNull { s -> s.staffId.let { it to s.name } }.toMap()
            )
        }
    }
}
