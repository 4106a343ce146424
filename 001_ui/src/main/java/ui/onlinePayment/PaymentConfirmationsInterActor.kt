/*
 * Callbacks for acting on payment confirmations, extending BaseInterActor; view accepts a null URL
 * and review carries a confirm flag.
 */
package ui.onlinePayment

import data.domain.useCaseModel.PaymentConfirmationWithDetails
import utils.BaseInterActor

interface PaymentConfirmationsInterActor : BaseInterActor {
    fun review(item: PaymentConfirmationWithDetails, confirm: Boolean)
    fun view(url: String?)
    fun recordFee(item: PaymentConfirmationWithDetails)
    fun openSetup()
}
