/*
 * Resolves the generic failure string and shows it as a toast. It takes no input and uses no view
 * model or repository.
 */
package ui.staff

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong

// Shows the generic error toast.
internal class ShareSalarySlipLambda() {
    suspend operator fun invoke() {
        val msg = getString(Res.string.something_went_wrong)
        Toast.show(ToastData(msg))
    }
}
