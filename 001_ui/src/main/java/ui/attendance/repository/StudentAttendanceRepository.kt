package ui.attendance.repository

import data.domain.model.Attendance
import data.domain.model.Section
import data.domain.useCaseModel.StudentAttendanceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

/**
 * Read access to student attendance data, exposed as Flows.
 */
interface StudentAttendanceRepository {

    /** Sections of a batch. */
    fun collectSectionsByBatchId(batchId: Int): Flow<List<Section>>

    /** The attendance list for one batch + one date, as [StudentAttendanceItem]s. */
    fun collectStudentAttendanceList(attendanceDate: LocalDate, batchId: Int): Flow<List<StudentAttendanceItem>>

    /** One student's attendance records for a single month. */
    fun collectStudentAttendanceByBatchStudentRelationId(
        batchStudentRelationId: Int, month: String,
    ): Flow<List<Attendance>>

    /**
     * Each batch student's current consecutive absent streak before [beforeDate].
     */
    fun collectAbsentStreaks(batchId: Int, beforeDate: LocalDate): Flow<Map<Int, Int>>
}
