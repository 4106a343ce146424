/*
 * Builds UI-ready leave lists by joining leave records with staff, student and current-batch data
 * read through the inherited dao. Each collect method combines several DAO flows, so the list is
 * rebuilt whenever any source changes, and that join runs on ioDispatcher. The private toItem
 * mapper resolves each leave's subject by its type and falls back to a "Staff #id" or "Student
 * #id" label when no match exists. Batch names are grouped by student once per emission, so each
 * student's batches are a single map read.
 */
package ui.leave.repository

import data.domain.model.Student
import data.domain.toDomain
import data.domain.useCaseModel.StaffListItem
import data.domain.useCaseModel.StudentBatchName
import data.localDb.entity.LeaveEntity
import data.localDb.enumPackage.LeaveSubjectType
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import platform.ioDispatcher
import repository.BaseRepository
import ui.leave.model.LeaveItem
import utils.newLocalDate

class LeaveRepositoryImpl(
    localDatabase: LocalDatabase,
) : BaseRepository(localDatabase), LeaveRepository {

    /**
     * combine emits only after all four flows have emitted at least once, then again on any
     * change; the date for current batches is taken once, when this method is called.
     */
    override fun collectLeaveItems(): Flow<List<LeaveItem>> {
        return combine(
            dao.collectLeaves(),
            dao.collectStaffListItems(),
            dao.collectAllStudents(),
            dao.collectCurrentStudentBatchNames(newLocalDate()),
        ) { leaves, staff, students, batchNames ->
            val batchesByStudent = batchNames.groupBy { it.studentId }
            // One item per leave, in the order the DAO returns the leaves.
            leaves.map { entity ->
                entity.toItem(staff, students, batchesByStudent)
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * Only the leaves are filtered by subject; staff, student and batch lists stay complete for
     * name lookup.
     */
    override fun collectLeaveItemsForSubject(
        subjectType: LeaveSubjectType,
        subjectId: Int,
    ): Flow<List<LeaveItem>> {
        return combine(
            dao.collectLeavesForSubject(subjectType, subjectId),
            dao.collectStaffListItems(),
            dao.collectAllStudents(),
            dao.collectCurrentStudentBatchNames(newLocalDate()),
        ) { leaves, staff, students, batchNames ->
            val batchesByStudent = batchNames.groupBy { it.studentId }
            leaves.map { entity ->
                entity.toItem(staff, students, batchesByStudent)
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * The set drops duplicate ids, e.g. a student in two of this staff member's batches appears
     * once.
     */
    override fun collectStudentIdsTaughtBy(staffId: Int): Flow<Set<Int>> {
        return dao.collectStudentIdsTaughtBy(staffId = staffId, today = newLocalDate())
            .map { it.toSet() }
    }

    override fun collectStaffOptions(): Flow<List<StaffListItem>> = dao.collectStaffListItems()

    override fun collectStudentOptions(): Flow<List<Student>> = dao.collectAllStudents()

    private fun LeaveEntity.toItem(
        staff: List<StaffListItem>,
        students: List<Student>,
        batchesByStudent: Map<Int, List<StudentBatchName>>,
    ): LeaveItem {
        val leave = toDomain()
        return when (leave.subjectType) {
            LeaveSubjectType.STAFF -> {
                // If no staff matches, subjectId 7 gives the name "Staff #7" and a null pic.
                val staffItem = staff.firstOrNull { it.staffId == leave.subjectId }
                LeaveItem(
                    leave = leave,
                    subjectName = staffItem?.name ?: "Staff #${leave.subjectId}",
                    subjectPic = staffItem?.pic,
                )
            }

            LeaveSubjectType.STUDENT -> {
                val student = students.firstOrNull { it.studentId == leave.subjectId }
                // Null when the student has no current batch
                val studentBatches = batchesByStudent[leave.subjectId]
                // Batches [B, A, B] with sections [null, X, X] give "A, B" and "X". If every
                // section is null, the joined string is empty, and takeIf turns it into null.
                LeaveItem(
                    leave = leave,
                    subjectName = student?.name ?: "Student #${leave.subjectId}",
                    subjectPic = student?.pic,
                    subjectBatches = studentBatches?.map { it.batchName }?.distinct()?.sorted()?.joinToString(", "),
                    subjectSections = studentBatches
                        ?.mapNotNull { it.sectionName }
                        ?.distinct()
                        ?.sorted()
                        ?.joinToString(", ")
                        ?.takeIf { it.isNotBlank() },
                )
            }
        }
    }

}
