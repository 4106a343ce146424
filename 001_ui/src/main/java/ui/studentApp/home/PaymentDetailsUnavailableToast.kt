package ui.studentApp.home

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_payment_details_unavailable

/** Shows an error toast saying the payment details are unavailable. */
suspend fun showPaymentDetailsUnavailableToast() {
    // getString suspends while it loads the localized resource, so this function has to be suspend
    // too.
    val message = getString(Res.string.student_app_payment_details_unavailable)
    Toast.show(ToastData(message, ToastType.Error))
}
