/*
 * This contract lets the fee screen start a payment for one fee relation.
 */
package ui.studentApp.onlinePayment

import utils.BaseInterActor

interface StudentPayFeesInterActor : BaseInterActor {
    fun payFee(feeStudentRelationId: Int, feeAmount: Double)
}
