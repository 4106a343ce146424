package repository

import data.domain.model.BatchSubjectAssignment
import data.domain.model.PeriodDefinition
import data.domain.model.Section
import data.domain.model.Subject
import data.domain.model.TimetableSlot
import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.Flow

/**
 * Reactive data source for the Timetable feature: periods, subjects, slots,
 * sections, the per-student section link and batch subject assignments.
 */
interface TimetableRepository {
    /**
     * Reads are Flows, so collectors get a fresh list whenever the data changes, not a single
     * snapshot.
     */
    fun collectPeriodsForBatch(batchId: Int): Flow<List<PeriodDefinition>>
    fun collectAllPeriodDefinitions(): Flow<List<PeriodDefinition>>
    fun collectAllSubjects(): Flow<List<Subject>>

    /**
     * Writes also return a Flow. Their outcome arrives only as DataState emissions, so a caller
     * must collect it to see the result.
     */
    fun upsertPeriod(period: PeriodDefinition): Flow<DataState<UpsertData>>
    /**
     * Deletes take only the id, and the same holds for slots and assignments.
     */
    fun deletePeriod(periodDefinitionId: Int): Flow<DataState<UpsertData>>

    // ── Timetable slots ──────────────────────────────────────────────────────
    /** Slots at the given periods. */
    fun collectSlotsForPeriods(periodIds: List<Int>): Flow<List<TimetableSlot>>
    /** Slots of one staff member. */
    fun collectSlotsForStaff(staffId: Int): Flow<List<TimetableSlot>>
    /** Every slot. */
    fun collectAllSlots(): Flow<List<TimetableSlot>>
    /** batchId → batch day start. */
    fun collectAllBatchDayStarts(): Flow<Map<Int, Int>>
    fun upsertSlot(slot: TimetableSlot): Flow<DataState<UpsertData>>
    fun deleteSlot(timetableSlotId: Int): Flow<DataState<UpsertData>>

    fun collectSectionsForBatch(batchId: Int): Flow<List<Section>>
    fun collectAllSections(): Flow<List<Section>>
    /** The student's section within the given batch. */
    fun collectStudentSectionForBatch(studentId: Int, batchId: Int): Flow<Int?>

    /** The student's links to active batches. */
    fun collectActiveBatchLinksForStudent(studentId: Int): Flow<List<ActiveBatchLink>>

    /** Subject assignments for one batch. */
    fun collectAssignmentsForBatch(batchId: Int): Flow<List<BatchSubjectAssignment>>
    /** Batch subject assignment. */
    fun upsertAssignment(assignment: BatchSubjectAssignment): Flow<DataState<UpsertData>>
    fun deleteAssignment(batchSubjectAssignmentId: Int): Flow<DataState<UpsertData>>
}
