/*
 * Turns each update state emitted by a flow into at most one toast, using only the name passed in
 * at construction. Success shows a message formatted with that name, and failure shows a fixed
 * error message.
 */
package ui.staff

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_staff_back
import lorriza.composeapp.generated.resources.uxf_save_failed_kept

class ToggleStaffStatusCollector(
    private val name: String
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            Status.SUCCESS -> {
                // The staff name fills the resource's format argument.
                val formattedMessage = getString(Res.string.uxf2_staff_back, name)
                Toast.show(
                    ToastData(
                        message = formattedMessage,
                        type = ToastType.Success
                    )
                )
            }

            Status.FAILURE -> {
                Toast.show(ToastData(getString(Res.string.uxf_save_failed_kept), type = ToastType.Error))
            }

            // Loading states are ignored, so only the final outcome shows a toast.
            Status.LOADING -> {}
        }
    }
}
