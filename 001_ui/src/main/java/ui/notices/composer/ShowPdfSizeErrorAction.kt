/*
 * Shows a warning toast with the localized PDF size error. The string lookup suspends, so invoke
 * must run inside a coroutine.
 */
package ui.notices.composer

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_pdf_size

internal class ShowPdfSizeErrorAction {
    suspend operator fun invoke() {
        Toast.show(
            ToastData(
                text = getString(Res.string.notices_err_pdf_size),
                type = ToastType.Warning,
            )
        )
    }
}
