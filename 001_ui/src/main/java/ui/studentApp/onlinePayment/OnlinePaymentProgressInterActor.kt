/*
 * Two actions, dismiss and checkAgain, added to the base interactor contract.
 */
package ui.studentApp.onlinePayment

import utils.BaseInterActor

interface OnlinePaymentProgressInterActor : BaseInterActor {
    fun dismiss()
    fun checkAgain()
}
