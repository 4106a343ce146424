/*
 * Adapts the local database's two DAOs to the student attendance repository, exposing each query
 * as a Flow that re-emits when the DAO's underlying data changes. Section entities are mapped to
 * domain models, attendance lists are passed through unchanged, and absent streaks are computed
 * from a window of recent batch attendance rows.
 */
package ui.attendance.repository

import data.domain.model.Attendance
import data.domain.model.Section
import data.domain.toDomain
import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.dao.DataDao
import data.localDb.dao.DatabaseDao
import data.localDb.enumPackage.StudentAttendanceStatus
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import utils.addDays

class StudentAttendanceRepositoryImpl(localDatabase: LocalDatabase): StudentAttendanceRepository {

    private val dao: DataDao = localDatabase.dataDao()
    private val databaseDao: DatabaseDao = localDatabase.databaseDao()

    override fun collectSectionsByBatchId(batchId: Int): Flow<List<Section>> {
        return databaseDao.collectSectionsByBatchId(batchId).map { sectionEntities ->
            sectionEntities.map {
                it.toDomain()
            }
        }
    }

    override fun collectStudentAttendanceList(attendanceDate: LocalDate, batchId: Int): Flow<List<StudentAttendanceItem>> {
        return dao.collectAttendanceData(attendanceDate, batchId)
    }

    override fun collectStudentAttendanceByBatchStudentRelationId(
        batchStudentRelationId: Int,
        month: String
    ): Flow<List<Attendance>> {
        return dao.collectAttendanceByBatchStudentRelationId(batchStudentRelationId,month).map {
            // The element mapping is an identity, so each list is emitted as the DAO returned it.
            it.map { attendance -> attendance }
        }

    }

    override fun collectAbsentStreaks(batchId: Int, beforeDate: LocalDate): Flow<Map<Int, Int>> {
        // The streak window reaches 30 days back from beforeDate.
        val sinceDate = addDays(beforeDate, -30)
        return dao.collectRecentBatchAttendance(batchId, beforeDate, sinceDate).map { rows ->
            val streaks = mutableMapOf<Int, Int>()
            // Counts consecutive absences per relation; holidays are skipped, present or leave ends the streak
            rows.groupBy { it.batchStudentRelationId }.forEach { (relationId, attendanceRows) ->
                var streak = 0
                // Rows are read in DAO order, which groupBy keeps; for example Absent, Holiday,
                // Absent, Present, Absent yields 2, and the break leaves only this loop.
                for (attendance in attendanceRows) {
                    when (attendance.attendanceStatus) {
                        StudentAttendanceStatus.Absent -> streak++
                        StudentAttendanceStatus.Holiday -> Unit
                        StudentAttendanceStatus.Present,
                        StudentAttendanceStatus.Leave -> break
                    }
                }
                // Students with no streak are left out, so a lookup for them returns null rather
                // than 0.
                if (streak > 0) streaks[relationId] = streak
            }
            streaks
        }
    }
}
