/*
 * Declares the actions the fee-plan section can trigger. Every member except addFee takes a String
 * key that selects one fee item, and amounts are passed as unparsed strings.
 */
package ui.enrol

import data.domain.model.FeeCategory
import data.domain.useCaseModel.BatchUsualFee
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate

/**
 * The functions the fee-plan section acts on.
 */
interface FeePlanActions {
    fun setFeeName(key: String, category: FeeCategory)

    fun newFeeName(key: String, name: String)

    fun setFeeType(key: String, type: FeeType)

    fun setFeeAmount(key: String, amount: String)

    /**
     * picked defaults to null, so a caller can pass just the FeeStart choice.
     */
    fun setFeeStart(key: String, choice: FeeStart, picked: LocalDate? = null)

    fun setFeeEnd(key: String, end: LocalDate?)

    fun setFeeAdvance(key: String, advance: Boolean)

    fun setFirstMonthAmount(key: String, amount: String)

    fun splitParts(key: String, total: String, count: Int, everyMonths: Int)

    /**
     * Both amount and due are nullable, so a call may leave either one null.
     */
    fun setPart(key: String, index: Int, amount: String?, due: LocalDate?)

    fun addPart(key: String)

    fun removePart(key: String, index: Int)

    /**
     * from defaults to null, so addFee can be called with no arguments.
     */
    fun addFee(from: BatchUsualFee? = null)

    fun removeFee(key: String)

    fun setStudiesFree(key: String)

    fun changePaidAmount(key: String, amount: String, from: LocalDate?)

    fun changePaidType(key: String, type: FeeType, amount: String)

    fun setPartPayment(key: String, allow: Boolean)

    fun setPaidFeeStart(key: String, start: LocalDate)
}
