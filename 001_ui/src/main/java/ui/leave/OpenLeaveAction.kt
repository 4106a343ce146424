/*
 * Shows a warning toast, with its text loaded from the string resources, saying that only leaves
 * still waiting can be opened; the action holds no state.
 */
package ui.leave

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.leave_only_waiting

/** Warns that only waiting leaves can be opened. */
internal class OpenLeaveAction {
    suspend operator fun invoke(scope: CoroutineScope) {
        Toast.show(
            ToastData(
                message = getString(Res.string.leave_only_waiting),
                type = ToastType.Warning,
            ),
        )
    }
}
