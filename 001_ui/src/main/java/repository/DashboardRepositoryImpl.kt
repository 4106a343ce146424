/*
 * Serves dashboard numbers to the UI from the local database, with help from a network repository.
 * Most methods pass a DAO flow straight through or map rows to domain types. The summary, monthly
 * and profit/loss queries are scoped by the current user's batchScopeStaffId, read from SharePref
 * when each flow is built. collectDueFeeCardData joins five DAO streams in memory, rebuilds each
 * student's fee data, runs the due calculation and emits totals split by active and closed status.
 * The network repository is used only for the app version and the data wipe.
 */
package repository

import data.domain.model.FeeData
import data.domain.model.DueItemInstallmentData
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.model.StaffPermission
import data.domain.model.StudentDueItem
import data.domain.toDomain
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.DashboardSummary
import data.domain.useCaseModel.DueFeeCardDataModel
import data.domain.useCaseModel.EnquiryDataModel
import data.domain.useCaseModel.MonthlySummeryModel
import data.domain.useCaseModel.ProfitLossDailySummary
import data.domain.useCaseModel.TotalAttendanceCount
import data.domain.useCaseModel.TotalCount
import data.localDb.enumPackage.ActiveCloseStatus
import data.network.AppVersion
import data.network.DataState
import database.LocalDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import platform.ioDispatcher
import utils.SharePref
import utils.batchScopeStaffId

/**
 * Uses the database only to get its dataDao; the database object itself is not kept.
 */
class DashboardRepositoryImpl(
    localDatabase: LocalDatabase,
    private val sharePref: SharePref,
    private val networkRepository: NetworkRepository,
) : DashboardRepository {
    /**
     * One DAO instance is shared by every local query in this class.
     */
    private val newDataDao = localDatabase.dataDao()
    override fun collectTotalHomeWorkCount(): Flow<Int> = newDataDao.collectTotalHomeWorkCount()
    override fun collectTotalClassWorkCount(): Flow<Int> = newDataDao.collectTotalClassWorkCount()
    /**
     * Rebuilds each network emission as a new DataState with the same status, data and message.
     */
    override fun collectAppVersion(): Flow<DataState<AppVersion>> =
        networkRepository.getAppVersion().map { DataState(it.status, it.data, it.message) }
    /**
     * Launches on a new CoroutineScope on ioDispatcher and returns at once, so callers cannot wait
     * for the wipe to finish or cancel it, and they never see a failure.
     */
    override fun nukeAllData() {
        CoroutineScope(ioDispatcher).launch {
            networkRepository.nukeAllData()
        }
    }

    /**
     * A null staffId reaches the DAO as 0, unlike collectTotalStudentCount and
     * collectTotalBatchCount, which pass null through.
     */
    override fun collectStaffAttendance(
        month: String,
        staffId: Int?
    ): Flow<List<StaffAttendance>> {
        return newDataDao.collectStaffAttendancesMonthly(
            staffId = staffId ?: 0,
            month = month
        ).map {
            it.map { it.toDomain() }
        }
    }

    /**
     * The staff scope is read once, when the flow is created, so an already collected flow is not
     * re-scoped if the current user changes later. Each flat count row is reshaped into the nested
     * summary, with active/close pairs becoming TotalCount values.
     */
    override fun collectDashboardSummary(today: LocalDate): Flow<DashboardSummary> {
        val staffId = sharePref.currentUser.batchScopeStaffId
        return newDataDao.collectDashboardCounts(staffId = staffId, today = today).map { c ->
            DashboardSummary(
                studentTotal = TotalCount(c.studentActive, c.studentClose),
                allStudentTotal = TotalCount(c.allStudentActive, c.allStudentClose),
                batchTotal = TotalCount(c.batchActive, c.batchClose),
                staffTotal = TotalCount(c.staffActive, c.staffClose),
                studentAttendanceCount = TotalAttendanceCount(
                    totalAttendees = c.studentTotalAttendees,
                    markedAttendances = c.studentMarkedAttendances
                ),
                staffAttendanceCount = TotalAttendanceCount(
                    totalAttendees = c.staffTotalAttendees,
                    markedAttendances = c.staffMarkedAttendances
                ),
                examCount = c.examCount,
                birthdayCount = c.birthdayCount,
                homeWorkCount = c.homeWorkCount,
                homeWorkToCheckCount = c.homeWorkToCheckCount,
                classWorkCount = c.classWorkCount,
                enquiryData = EnquiryDataModel(
                    total = c.enquiryTotal,
                    active = c.enquiryActive,
                    close = c.enquiryClose,
                    todayFollowUp = c.enquiryTodayFollowUp
                )
            )
        }
    }

    override fun collectTotalStudentCount(staffId: Int?): Flow<TotalCount> =
        newDataDao.collectTotalStudentCount(staffId)

    override fun collectTotalBatchCount(staffId: Int?): Flow<TotalCount> =
        newDataDao.collectTotalBatchCount(staffId)

    override fun collectTotalStaffCount(): Flow<TotalCount> =
        newDataDao.collectTotalStaffCount()

    override fun collectTotalStudentAttendanceCount(
        date: LocalDate
    ): Flow<TotalAttendanceCount> =
        newDataDao.collectTotalStudentAttendanceCount(date)

    override fun collectTotalStaffAttendanceCount(
        date: LocalDate
    ): Flow<TotalAttendanceCount> =
        newDataDao.collectTotalStaffAttendanceCount(date)

    override suspend fun getStaffById(staffId: Int): Staff? {
        return newDataDao.getStaffProfile(staffId = staffId)?.toDomain()
    }

    override suspend fun getStaffPermissionByStaffId(staffId: Int): StaffPermission? {
        // The raw permission row is printed to standard output on every call before it is mapped.
        val staffPermission=newDataDao.getStaffPermission(staffId)
        println(staffPermission)
        return staffPermission?.toDomain()
    }

    override fun collectTotalExamCount(): Flow<Int> = newDataDao.collectTotalExamCount()

    override fun collectTodayBirthdayCount(): Flow<Int> = newDataDao.collectTodayBirthdayCount()

    override fun collectAttendanceChartData(month: String): Flow<List<AttendanceChartModel>> {
        return newDataDao.collectAttendanceChartData(month = month)
    }

    /**
     * The last argument is true only when featureConfig exists and otherIncomeEnabled is true; a
     * null featureConfig counts as disabled.
     */
    override fun collectMonthlySummeryModelData(month: String): Flow<MonthlySummeryModel> =
        newDataDao.collectMonthlySummeryModelData(
            month,
            sharePref.currentUser.batchScopeStaffId,
            sharePref.featureConfig?.otherIncomeEnabled == true
        )


    /**
     * Works out due-fee totals in memory instead of through a single query. A null staffId means
     * no batch restriction, and any other value limits due items and payments to that staff
     * member's allowed batches.
     */
    override fun collectDueFeeCardData(): Flow<DueFeeCardDataModel> {
        val staffId = sharePref.currentUser.batchScopeStaffId

        // The outer flow builder collects the combined stream and emits one card model for each
        // combined value. The flowOn at the end moves both the joining and the due calculation
        // onto ioDispatcher.
        return flow {
            // combine reruns the lambda whenever any of the five sources emits, but only after
            // each source has emitted at least once.
            combine(
                // Collect all data reactively
                newDataDao.collectAllStudents(),
                newDataDao.collectDueItemDataList(),
                newDataDao.collectFeePayments(),
                newDataDao.collectDueItemInstallmentDataList(),
                if (staffId != null) {
                    newDataDao.collectAllowedBatches(staffId = staffId)
                } else {
                    // Without a staff scope, this one-value flow lets combine start; its empty
                    // list is never used, because both filters are skipped when staffId is null.
                    flowOf(emptyList())
                }
            ) { students, allDueItems, allPayments, allInstallments, allowedBatches ->
                // Filter by allowed batches if staff
                val allowedBatchIdSet = allowedBatches.map { it.batchId }.toSet()

                // With a staff scope, due items are kept only if their batchId is in the allowed
                // set. For example, allowed batches 3 and 7 keep an item in batch 7 and drop one
                // in batch 5. An empty allowed list drops every item.
                val dueItemDataList = if (staffId != null) {
                    allDueItems.filter { allowedBatchIdSet.contains(it.batchId) }
                } else {
                    allDueItems
                }

                // Payments go through the same batch filter, so a payment from a batch outside the
                // allowed set never lowers a student's due.
                val feePayments = if (staffId != null) {
                    allPayments.filter { allowedBatchIdSet.contains(it.batchId) }
                } else {
                    allPayments
                }

                // Organize installments by feeStudentRelationId
                val installmentsByRelationId = allInstallments
                    .groupBy { it.feeStudentRelationId }
                    .mapValues { (_, installments) ->
                        installments.map { inst ->
                            DueItemInstallmentData(
                                installmentId = inst.installmentId,
                                feeStudentRelationId = inst.feeStudentRelationId,
                                studentId = inst.studentId,
                                label = inst.label,
                                installmentDueDate = inst.installmentDueDate,
                                installmentAmount = inst.installmentAmount
                            )
                        }
                    }

                // Organize payments by feeStudentRelationId
                val paymentsByRelationId = feePayments
                    .groupBy { it.feeStudentRelationId }

                // Build in-memory structures: Student -> FeeData list
                val studentFees = dueItemDataList
                    .groupBy { it.studentId }
                    .mapValues { (_, dueItems) ->
                        dueItems.map { dueItem ->
                            val installments = installmentsByRelationId[dueItem.feeStudentRelationId] ?: emptyList()
                            // Installments and payments attach to a due item through
                            // feeStudentRelationId. When none match, the lists are empty and the
                            // due item is still included.
                            val payments = paymentsByRelationId[dueItem.feeStudentRelationId] ?: emptyList()

                            // A null feeCategoryId becomes 1 and a null feeCategoryName becomes
                            // "Unknown"; every other field is copied unchanged from the due item
                            // row.
                            FeeData(
                                studentId = dueItem.studentId,
                                batchId = dueItem.batchId,
                                batchImage = dueItem.batchImage,
                                batchName = dueItem.batchName,
                                batchStudentRelationId = dueItem.batchStudentRelationId,
                                joinDate = dueItem.joinDate,
                                endDate = dueItem.endDate,
                                feeStudentRelationId = dueItem.feeStudentRelationId,
                                feeCategoryId = dueItem.feeCategoryId ?: 1,
                                feeCategoryName = dueItem.feeCategoryName ?: "Unknown",
                                feeStartFromDate = dueItem.feeStartFromDate,
                                feeEndOnDate = dueItem.feeEndOnDate,
                                feeType = dueItem.feeType,
                                feeAmount = dueItem.feeAmount,
                                isAdvance = dueItem.isAdvance,
                                partialFeeSupport = dueItem.partialFeeSupport,
                                feePayments = payments,
                                dueInstallments = installments
                            )
                        }
                    }

                // Build list of StudentDueItem for processing
                students.map { student ->
                    StudentDueItem(
                        studentId = student.studentId!!,
                        name = student.name,
                        father = student.father,
                        gender = student.gender,
                        pic = student.pic,
                        mobileW = student.mobileW,
                        mobileT = student.mobileT,
                        rollNumber = student.rollNumber?.toString(),
                        status = student.status,
                        dueFeeItemDataList = studentFees[student.studentId] ?: emptyList()
                    )
                }
            }.collect { studentDueItems ->
                val processed = studentDueItems
                    .map {
                        // Every student reaches this step, including those without due items, who
                        // carry an empty list. The filter below then keeps only results whose
                        // totalDue is above 0.0, so fully paid or overpaid students are never
                        // counted.
                        it.processDueCalculation()
                    }
                    .filter { it.totalDue > 0.0 }

                // Students with status Active go to the first list, and every other status is
                // counted as closed. For example, active dues of 500.0 and 300.0 plus one closed
                // due of 200.0 give activeStudent 2, activeDueFeeAmount 800.0, closeStudent 1 and
                // closeDueFeeAmount 200.0.
                val (activeStudents, closeStudents) = processed.partition {
                    it.status == ActiveCloseStatus.Active
                }

                // emit is called from inside collect, in the flow builder's own coroutine, so each
                // upstream change produces exactly one new card model.
                emit(
                    DueFeeCardDataModel(
                        activeStudent = activeStudents.size,
                        activeDueFeeAmount = activeStudents.sumOf { it.totalDue },
                        closeStudent = closeStudents.size,
                        closeDueFeeAmount = closeStudents.sumOf { it.totalDue }
                    )
                )
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * Passes the DAO's enquiry totals through unchanged, without staff scoping.
     */
    override fun collectEnquirySummeryData(): Flow<EnquiryDataModel> = newDataDao.collectEnquirySummeryData()

    /**
     * Uses the same staff scope and other-income switch as collectMonthlySummeryModelData, but
     * returns per-day rows from the DAO's chart query instead of one monthly total.
     */
    override fun monthlyProfitLossData(month: String): Flow<List<ProfitLossDailySummary>> {
        return newDataDao.collectMonthlySummeryChartData(
            month, sharePref.currentUser.batchScopeStaffId,
            sharePref.featureConfig?.otherIncomeEnabled == true
        )
    }

}
