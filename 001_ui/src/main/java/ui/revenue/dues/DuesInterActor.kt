package ui.revenue.dues

import ui.fee.LeftFee
import utils.BaseInterActor

/**
 * Every user action on the Dues screen; backPress comes from BaseInterActor.
 */
interface DuesInterActor : BaseInterActor {
    fun setQuery(query: String)
    fun setBatch(batchId: Int?)
    fun setShow(show: DueShow)
    /**
     * These flip the current flag rather than set it, so two calls restore it.
     */
    fun toggleLate()
    fun toggleOld()

    /** Sets the fee-kind filter; null clears it. */
    fun setKind(kind: DueFeeKind?)
    fun setSort(sort: DueSort)
    fun setLayout(layout: DueLayout)
    fun openBatch(batchId: Int)
    fun clearFilters()

    /** Opens the reminder sheet for a student; null for none. */
    fun openSheet(studentId: Int?)
    fun remindWhatsApp(studentId: Int)
    fun remindSms(studentId: Int)
    fun remindApp(studentId: Int)
    fun sendSlip(studentId: Int)
    fun downloadSlip(studentId: Int)
    fun call(number: String)
    fun collect(studentId: Int)
    fun openStudent(studentId: Int)
    fun askRemindAll(show: Boolean)
    fun remindAll(way: RemindAllWay)
    fun remindAllSms()
    fun export()
    fun openFeeSetup()
    fun openOnlinePayments()
    fun openPaymentConfirmations()
    fun openLeftFees(show: Boolean)

    /** Stops tracking a left fee. */
    fun stopLeftFee(fee: LeftFee)

    /** Keeps a left fee as it is. */
    fun keepLeftFee(feeStudentRelationId: Int)
}
