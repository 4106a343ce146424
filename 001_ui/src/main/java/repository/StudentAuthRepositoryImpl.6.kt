package repository

import data.localDb.dao.DatabaseDao
import data.network.dto.DeleteRowDto

class StudentAuthRepositoryImpl(
    private val databaseDao: DatabaseDao
) : StudentAuthRepository {

    /**
     * Applies deletions reported by the server to the local database, one row at a
     * time, choosing the table by the row's type code. Codes without a case are
     * logged and skipped.
     */
    private suspend fun performDeleteOperation(deletedRows: List<DeleteRowDto>) {
        // Rows are applied strictly in list order, each delete finishing before the next starts,
        // and an empty list does nothing. If a DAO call throws, the exception leaves the loop and
        // later rows are not deleted. A duplicate entry calls the same delete again.
        for (deletedRow in deletedRows) {
            // The id alone doesn't pick a table; rowType decides which one it refers to.
            val id = deletedRow.rowId
            when (deletedRow.rowType) {
                1 -> databaseDao.deleteAttendance(id)
                2 -> databaseDao.deleteBatch(id)
                3 -> databaseDao.deleteBatchStudentRelation(id)
                4 -> databaseDao.deleteClassWork(id)
                7 -> databaseDao.deleteExam(id)
                8 -> databaseDao.deleteExamContainer(id)
                12 -> databaseDao.deleteHomeWork(id)
                13 -> databaseDao.deleteHomeWorkContainer(id)
                15 -> databaseDao.deleteStaff(id)
                17 -> databaseDao.deleteStudent(id)
                21 -> databaseDao.deleteFeeCategory(id)
                22 -> databaseDao.deleteFeeStudentRelation(id)
                23 -> databaseDao.deleteFeeReceipt(id)
                24 -> databaseDao.deleteFeePayment(id)
                25 -> databaseDao.deleteInstallment(id)
                26 -> databaseDao.deleteAnnouncement(id)
                27 -> databaseDao.deleteExamSeries(id)
                28 -> databaseDao.deleteSubject(id)
                29 -> databaseDao.deleteAlbumWithCascade(id)
                30 -> databaseDao.deleteImage(id)
                31 -> databaseDao.deleteProduct(id)
                32 -> databaseDao.deleteOrder(id)
                // Deleting a section also drops its timetable slots.
                33 -> {
                    // The slots are found by the same rowId, read as a section id. They are
                    // removed after the section, so a failure between the two calls leaves the
                    // slots behind.
                    databaseDao.deleteSection(id)
                    databaseDao.deleteTimetableSlotsBySectionId(id)
                }
                34 -> databaseDao.deleteFitnessTest(id)
                35 -> databaseDao.deletePeriodDefinition(id)
                36 -> databaseDao.deleteTimetableSlot(id)
                40 -> databaseDao.deleteLeave(id)
                41 -> databaseDao.deleteLateFeeRule(id)
                42 -> databaseDao.deletePollWithCascade(id)
                43 -> databaseDao.deletePollOption(id)
                44 -> databaseDao.deletePollVote(id)
                45 -> databaseDao.deleteCalendarEntry(id)
                50 -> databaseDao.deleteStudyMaterial(id)
                // Known code with nothing to remove locally.
                51 -> {}
                // A table code with no case lands here; log it so skipped deletions
                // don't go unnoticed.
                else -> println(
                    "SYNC WARNING: unhandled deletedRows table code ${deletedRow.rowType} " +
                        "(rowId ${deletedRow.rowId}) — the row was NOT deleted locally"
                )
            }
        }
    }

}
