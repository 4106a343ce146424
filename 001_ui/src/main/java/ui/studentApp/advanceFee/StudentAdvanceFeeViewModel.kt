/*
 * Loads a student's fees for one batch enrolment, turns each fee into a section of items that can
 * still be paid ahead, and starts an online payment for the chosen ones. The init block reads the
 * user and payment readiness from SharePref, fetches fees and past payments through
 * StudentRepository, and builds sections with buildSection and buildPeriods. The screen changes
 * selections only through interActor, which replaces one section at a time via updateSection.
 * pay() runs startPayment, which flattens the selection with buildSnapshot, creates an order,
 * opens the payment page and navigates on; isProcessing blocks a second order meanwhile.
 */
package ui.studentApp.advanceFee

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import com.symeren.tufeelive.ui.main.student.addFee.model.FeeStudentRelationDataItemModel

import data.domain.model.DueSnapshotItem
import data.localDb.FeeTypeConverter
import data.localDb.enumPackage.FeeType
import data.network.Status

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.ioDispatcher
import platform.openUrl

import repository.NetworkRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_select_period_to_pay
import lorriza.composeapp.generated.resources.student_app_unable_to_start_payment

import ui.collectedFees.model.FeePaymentItem
import ui.student.repository.StudentRepository

import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.addDays
import utils.addMonthInDate
import utils.getParamExtractor
import utils.getStringFromDate
import utils.studentProfile
import platform.hostPrefix

private val PAYMENT_BASE_URL = hostPrefix() + "payments.example/feepayment"
/**
 * Number of future periods offered per periodic fee: twelve for monthly fees, four for quarterly
 * ones.
 */
private const val MAX_MONTHS_AHEAD = 12
private const val MAX_QUARTERS_AHEAD = 4

class StudentAdvanceFeeViewModel(
    bundle: SavedState?,
    val navigator: Navigator,
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository,
    private val networkRepository: NetworkRepository
) : BaseViewModel<StudentAdvanceFeeUiState>(StudentAdvanceFeeUiState()) {

    private val params = bundle.getParamExtractor()
    /**
     * Both ids are required navigation arguments; the batch relation id also filters past payments
     * and is copied into every section.
     */
    private val batchStudentRelationId: Int = params.getRequiredInt("batchStudentRelationId")
    private val batchId: Int = params.getRequiredInt("batchId")

    init {
        val student = sharePref.currentUser.studentProfile?.studentId
        val featureConfig = sharePref.featureConfig
        // Without a student id, or with online payment not ready, no fees are loaded and the
        // screen shows an empty, non-loading state.
        if (student != null && sharePref.onlinePaymentReady) {
            // The bearer type falls back to admin when the feature config or its bearer field is
            // null, so totals then carry no surcharge.
            _uiState.update { it.copy(feeBearerType = featureConfig?.onlinePaymentBearerType ?: "admin") }
            viewModelScope.launch {
                val fees = studentRepository.getFeeStudentRelationDataItems(student, batchStudentRelationId)
                // Past payments are limited to this enrolment, so payments from other batches do
                // not move any section's starting point.
                val paidRecords = studentRepository.getFeePaymentsByStudentId(student)
                    .filter { it.batchStudentRelationId == batchStudentRelationId }

                // Fees with nothing left to pay yield null and are dropped, so section indexes
                // refer to this filtered list.
                val sections = fees.mapNotNull { buildSection(it, paidRecords) }

                _uiState.update { it.copy(isLoading = false, sections = sections) }
            }
        } else {
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Replaces one section inside a MutableStateFlow update, so the transform sees the latest
     * state; under contention it can run more than once and must stay free of side effects. An
     * index outside the list throws.
     */
    private fun updateSection(index: Int, transform: (AdvanceFeeSection) -> AdvanceFeeSection) {
        _uiState.update { state ->
            val newList = state.sections.toMutableList().also { it[index] = transform(it[index]) }
            state.copy(sections = newList)
        }
    }

    /**
     * Builds the advance section for one fee. Periodic fees start right after the latest
     * paid period for that fee.
     */
    private fun buildSection(
        fee: FeeStudentRelationDataItemModel,
        paidRecords: List<FeePaymentItem>
    ): AdvanceFeeSection? {
        // A zero or negative amount skips the fee, except for installment fees, whose amounts come
        // from each installment.
        if (fee.feeAmount <= 0.0 && fee.feeType != FeeType.Installment) return null
        val paidForFee = paidRecords.filter { it.feeStudentRelationId == fee.feeStudentRelationId }
        // The category id comes from the first past payment that has one; a fee that was never
        // paid gets 0.
        val feeCategoryId = paidForFee.firstNotNullOfOrNull { it.feeCategoryId } ?: 0

        val base = AdvanceFeeSection(
            feeStudentRelationId = fee.feeStudentRelationId,
            feeCategoryId = feeCategoryId,
            feeCategoryName = fee.feeCategoryName,
            batchStudentRelationId = batchStudentRelationId,
            batchId = batchId,
            feeType = fee.feeType,
            perPeriodAmount = fee.feeAmount
        )

        // Monthly and quarterly fees always get a full window of future periods; installment fees
        // list only unpaid installments and drop out when none remain; one-time and course-wise
        // fees are offered only while no payment exists for them.
        return when (fee.feeType) {
            FeeType.Monthly -> base.copy(futurePeriods = buildPeriods(fee, paidForFee, 1, MAX_MONTHS_AHEAD))
            FeeType.Quarterly -> base.copy(futurePeriods = buildPeriods(fee, paidForFee, 3, MAX_QUARTERS_AHEAD))
            FeeType.Installment -> {
                val paidInstallmentIds = paidForFee.mapNotNull { it.installmentId }.toSet()
                // Installments without an id are skipped, which keeps the non-null assertion below
                // from failing; a missing label falls back to Installment.
                val pending = fee.installments
                    .filter { it.installmentId != null && it.installmentId !in paidInstallmentIds }
                    .map {
                        AdvanceInstallment(
                            installmentId = it.installmentId!!,
                            label = it.label ?: "Installment",
                            dueDate = it.installmentDueDate.getStringFromDate(DateFormat.DD_MMM_YYYY),
                            amount = it.installmentAmount
                        )
                    }
                if (pending.isEmpty()) null else base.copy(pendingInstallments = pending)
            }
            FeeType.OneTime, FeeType.CourseWise ->
                if (paidForFee.isEmpty()) base else null
        }
    }

    private fun buildPeriods(
        fee: FeeStudentRelationDataItemModel,
        paidForFee: List<FeePaymentItem>,
        periodMonths: Int,
        cap: Int
    ): List<AdvancePeriod> {
        // The latest covered day across past payments; a record without a toDate counts as ending
        // the day before the fee start, so it puts the next start at the fee start itself.
        val latestPaidTo = paidForFee
            .map { (it.toDate ?: addDays(it.feeStartFromDate, -1)) }
            .maxOrNull()
        // If the latest payment ends on the last day of a month, the first period starts on the
        // first of the next month; with no payments it starts at the fee start date.
        var from = if (latestPaidTo != null) addDays(latestPaidTo, 1) else fee.feeStartFromDate
        val result = mutableListOf<AdvancePeriod>()
        repeat(cap) {
            // A period ends one day before the same day periodMonths later, and the next one
            // starts the day after, so periods run on with no gap or overlap.
            val to = addDays(from.addMonthInDate(periodMonths), -1)
            val label = if (periodMonths == 1) {
                from.getStringFromDate(DateFormat.MMM_YYYY_SQL)
            } else {
                "${from.getStringFromDate(DateFormat.MMM_YYYY_SQL)} - ${to.getStringFromDate(DateFormat.MMM_YYYY_SQL)}"
            }
            result += AdvancePeriod(
                label = label,
                fromDateSql = from.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
                toDateSql = to.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
                amount = fee.feeAmount
            )
            from = addDays(to, 1)
        }
        return result
    }

    private fun startPayment() {
        // Returns with no feedback when there is no student profile, and does nothing while an
        // order is already being created, so repeated taps cannot create duplicate orders.
        val student = sharePref.currentUser.studentProfile ?: return
        val studentId = student.studentId
        val state = currentState
        if (state.isProcessing) return

        val items = buildSnapshot()
        // An empty selection only shows a toast; it runs in a coroutine because the message is
        // read with the suspending getString.
        if (items.isEmpty()) {
            viewModelScope.launch {
                Toast.show(
                    ToastData(getString(Res.string.student_app_select_period_to_pay), ToastType.Error)
                )
            }
            return
        }

        // The order amount is the plain sum of the snapshot's due amounts; the convenience fee
        // from payableTotal is not added here.
        val totalAmount = items.sumOf { it.dueAmount }
        // Set before the launch, so a second pay() call in the meantime sees isProcessing and
        // returns.
        _uiState.update { it.copy(isProcessing = true) }

        viewModelScope.launch(ioDispatcher) {
            // Read up front so that a FAILURE with no message of its own can still show some text.
            val failureMessage = getString(Res.string.student_app_unable_to_start_payment)
            networkRepository.createOnlinePaymentOrder(
                studentId,
                batchStudentRelationId,
                batchId,
                totalAmount,
                items
            ).collect { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        // isProcessing is cleared whether or not the response carries data.
                        _uiState.update { it.copy(isProcessing = false) }
                        // Opens the payment page with the payment id in the path and the order id
                        // as the token, then moves to the progress screen, passing the payment id
                        // as a JSON string in the route query.
                        response.data?.let { data ->
                            val url = hostPrefix() + "feeportal.example/feepayment/${data.paymentId}?token=${data.razorpayOrderId}"
                            openUrl(url)
                            _uiState.update { it.copy(isProcessing = false) }
                            val json = Json.encodeToString(
                                mapOf("paymentId" to data.paymentId.toString())
                            )
                            navigator.navigate(
                                NavigationCommand.To(
                                    route = "${AppScreens.OnlinePaymentProgressScreen.route}?json=$json"
                                )
                            )
                        }
                    }
                    // Failure clears isProcessing so that pay() works again, and shows the
                    // server's message or the fallback.
                    Status.FAILURE -> {
                        val msg = response.message
                        _uiState.update { it.copy(isProcessing = false) }
                        Toast.show(ToastData(msg ?: failureMessage, ToastType.Error))
                    }
                    Status.LOADING -> {}
                }
            }
        }
    }

    /**
     * Flattens the current selection into one item per thing to pay, in section order; every item
     * repeats its section's fee, batch and category ids.
     */
    private fun buildSnapshot(): List<DueSnapshotItem> {
        val sections = currentState.sections
        val items = mutableListOf<DueSnapshotItem>()
        sections.forEach { section ->
            val feeTypeInt = FeeTypeConverter.toInt(section.feeType)
            when (section.feeType) {
                FeeType.Monthly, FeeType.Quarterly -> {
                    // Takes the first selectedCount periods, so a count of 3 pays the three
                    // earliest unpaid periods; later periods cannot be picked while skipping
                    // earlier ones.
                    section.futurePeriods.take(section.selectedCount).forEach { period ->
                        items += DueSnapshotItem(
                            feeStudentRelationId = section.feeStudentRelationId,
                            batchStudentRelationId = section.batchStudentRelationId,
                            batchId = section.batchId,
                            feeCategoryId = section.feeCategoryId,
                            feeType = feeTypeInt,
                            fromDate = period.fromDateSql,
                            toDate = period.toDateSql,
                            installmentId = null,
                            installmentAsString = null,
                            dueAmount = period.amount
                        )
                    }
                }
                FeeType.Installment -> {
                    // Selected ids that are not among the pending installments produce no item.
                    section.pendingInstallments
                        .filter { it.installmentId in section.selectedInstallmentIds }
                        .forEach { inst ->
                            items += DueSnapshotItem(
                                feeStudentRelationId = section.feeStudentRelationId,
                                batchStudentRelationId = section.batchStudentRelationId,
                                batchId = section.batchId,
                                feeCategoryId = section.feeCategoryId,
                                feeType = feeTypeInt,
                                fromDate = null,
                                toDate = null,
                                installmentId = inst.installmentId,
                                installmentAsString = inst.label,
                                dueAmount = inst.amount
                            )
                        }
                }
                FeeType.OneTime, FeeType.CourseWise -> {
                    // Adds a single item at the section's per-period amount, with no dates and no
                    // installment.
                    if (section.oneTimeSelected) {
                        items += DueSnapshotItem(
                            feeStudentRelationId = section.feeStudentRelationId,
                            batchStudentRelationId = section.batchStudentRelationId,
                            batchId = section.batchId,
                            feeCategoryId = section.feeCategoryId,
                            feeType = feeTypeInt,
                            fromDate = null,
                            toDate = null,
                            installmentId = null,
                            installmentAsString = null,
                            dueAmount = section.perPeriodAmount
                        )
                    }
                }
            }
        }
        return items
    }

    /**
     * Screen-facing actions; each selection change rewrites one section through updateSection.
     */
    val interActor = object : StudentAdvanceFeeInterActor {
        override val navigator: Navigator = this@StudentAdvanceFeeViewModel.navigator
        override fun incrementPeriods(sectionIndex: Int) {
            // Capped at the number of future periods, so with 12 periods and 12 selected, another
            // increment leaves 12.
            updateSection(sectionIndex) { s ->
                s.copy(selectedCount = (s.selectedCount + 1).coerceAtMost(s.futurePeriods.size))
            }
        }

        override fun decrementPeriods(sectionIndex: Int) {
            // Never below 0; a count of zero leaves the section out of the snapshot.
            updateSection(sectionIndex) { s ->
                s.copy(selectedCount = (s.selectedCount - 1).coerceAtLeast(0))
            }
        }

        override fun toggleInstallment(sectionIndex: Int, installmentId: Int) {
            updateSection(sectionIndex) { s ->
                val newSet = s.selectedInstallmentIds.toMutableSet()
                // Toggles membership: a selected id is removed and any other id is added, whether
                // or not it is pending.
                if (installmentId in newSet) newSet.remove(installmentId) else newSet.add(installmentId)
                s.copy(selectedInstallmentIds = newSet)
            }
        }

        override fun toggleOneTime(sectionIndex: Int) {
            updateSection(sectionIndex) { s -> s.copy(oneTimeSelected = !s.oneTimeSelected) }
        }

        override fun pay() = startPayment()
    }

}
