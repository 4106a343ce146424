/*
 * Puts the localized message-required text into the UI state's messageError, loading it with the
 * suspending getString. Other fields of the UI state stay unchanged.
 */
package ui.announcement

import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_message_required

class AnnouncementMessageRequiredHandler(private val viewModel: AnnouncementListViewModel) {
    suspend operator fun invoke() {
        val error = getString(Res.string.notices_message_required)
        viewModel._uiState.update { it.copy(messageError = error) }
    }
}
