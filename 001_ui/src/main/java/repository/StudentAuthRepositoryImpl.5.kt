package repository

import data.domain.toEntity
import data.localDb.dao.DatabaseDao

/**
 * Writes a student sync response into the local database through DatabaseDao, mapping each list
 * with toEntity and upserting it into its own table.
 */
class StudentAuthRepositoryImpl(
    private val databaseDao: DatabaseDao
) : StudentAuthRepository {

    /**
     * Processes student sync data by inserting/updating records in local database
     */
    private suspend fun processStudentSyncData(syncData: StudentDataSyncResponse) {
        // Insert/update attendance records
        if (syncData.attendance.isNotEmpty()) {
            // An empty list skips both the mapping and the DAO call, so an empty section leaves
            // existing rows untouched rather than clearing the table; every section below works
            // the same way.
            val attendanceEntities = syncData.attendance.map { it.toEntity() }
            // Each section is its own DAO call; if one throws, the exception leaves this method
            // and nothing here rolls back the sections already upserted.
            databaseDao.upsertAttendance(attendanceEntities)
        }

        // Insert/update batch records
        if (syncData.batch.isNotEmpty()) {
            val batchEntities = syncData.batch.map { it.toEntity() }
            databaseDao.upsertBatch(batchEntities)
        }

        // Insert/update batch student relations
        if (syncData.batchStudentRelation.isNotEmpty()) {
            val relationEntities = syncData.batchStudentRelation.map { it.toEntity() }
            databaseDao.upsertBatchStudentRelation(relationEntities)
        }

        // Insert/update exam containers
        if (syncData.examContainer.isNotEmpty()) {
            val containerEntities = syncData.examContainer.map { it.toEntity() }
            databaseDao.upsertExamContainer(containerEntities)
        }

        // Insert/update exams
        if (syncData.exam.isNotEmpty()) {
            val examEntities = syncData.exam.map { it.toEntity() }
            databaseDao.upsertExam(examEntities)
        }

        // Insert/update fee categories
        if (syncData.feeCategory.isNotEmpty()) {
            val categoryEntities = syncData.feeCategory.map { it.toEntity() }
            databaseDao.upsertFeeCategory(categoryEntities)
        }

        // Insert/update fee student relations
        if (syncData.feeStudentRelation.isNotEmpty()) {
            val relationEntities = syncData.feeStudentRelation.map { it.toEntity() }
            databaseDao.upsertFeeStudentRelation(relationEntities)
        }

        // Insert/update fee payments
        if (syncData.feePayment.isNotEmpty()) {
            val paymentEntities = syncData.feePayment.map { it.toEntity() }
            databaseDao.upsertFeePayment(paymentEntities)
        }

        // Insert/update fee receipts
        if (syncData.feeReceipt.isNotEmpty()) {
            val receiptEntities = syncData.feeReceipt.map { it.toEntity() }
            databaseDao.upsertFeeReceipt(receiptEntities)
        }

        // Insert/update installments
        if (syncData.installment.isNotEmpty()) {
            val installmentEntities = syncData.installment.map { it.toEntity() }
            databaseDao.upsertInstallment(installmentEntities)
        }

        // Insert/update staff records
        if (syncData.staff.isNotEmpty()) {
            val staffEntities = syncData.staff.map { it.toEntity() }
            databaseDao.upsertStaff(staffEntities)
        }

        // Insert/update student records
        if (syncData.student.isNotEmpty()) {
            val studentEntities = syncData.student.map { it.toEntity() }
            databaseDao.upsertStudent(studentEntities)
        }

        // Insert/update class work records
        if (syncData.classWork.isNotEmpty()) {
            val classWorkEntities = syncData.classWork.map { it.toEntity() }
            databaseDao.upsertClassWork(classWorkEntities)
        }

        // Insert/update homework container records
        if (syncData.homeWorkContainer.isNotEmpty()) {
            val homeWorkContainerEntities = syncData.homeWorkContainer.map { it.toEntity() }
            databaseDao.upsertHomeWorkContainer(homeWorkContainerEntities)
        }

        // Insert/update homework records
        if (syncData.homeWork.isNotEmpty()) {
            val homeWorkEntities = syncData.homeWork.map { it.toEntity() }
            databaseDao.upsertHomeWork(homeWorkEntities)
        }

        // Process deleted rows and remove associated entities
        if (syncData.deletedRows.isNotEmpty()) {
            val deletedEntities = syncData.deletedRows.map { it.toEntity() }
            // Deleted rows are stored first and removal runs only after every upsert above, so
            // removals act on data this same response has just written.
            databaseDao.upsertDeletedRows(deletedEntities)
            // Gets the response rows as received, not the mapped entities.
            performDeleteOperation(syncData.deletedRows)
        }
    }

}
