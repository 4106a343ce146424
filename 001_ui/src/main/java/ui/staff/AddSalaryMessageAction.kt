/*
 * Puts the localized enter-amount prompt into addSalaryError, so the add-salary form shows it.
 */
package ui.staff

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_enter_amount_please

internal class AddSalaryMessageAction(private val viewModel: StaffProfileViewModel) {
    suspend operator fun invoke() {
        // getString is suspending, so invoke must run inside a coroutine.
        val msg = getString(Res.string.misc_enter_amount_please)
        viewModel._uiState.update { it.copy(addSalaryError = msg) }
    }
}
