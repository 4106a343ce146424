/*
 * Seeds the UI state from the stored WhatsAppType's name so both start out matching.
 */
package ui.settings.whatsApiScreen

import kotlinx.coroutines.flow.update
import navigation.NavigationCommand
import navigation.Navigator
import utils.BaseViewModel
import utils.SharePref
import utils.WhatsAppType

/**
 * Settings → "WhatsApp API Config".
 *
 * Applies a mutually-exclusive [WhatsAppType] selection
 * ([interActor.updateWhatsAppType]) and stores it in the shared preferences.
 */
class WhatsApiViewModel(
    private val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<WhatsApiUiState>(WhatsApiUiState(whatsAppType = sharePref.whatsAppType.name)) {

    val interActor = object : WhatsApiInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun updateWhatsAppType(type: String) {
            track("ui2_whatsapi_type", type)
            // valueOf throws IllegalArgumentException unless the string exactly matches a
            // WhatsAppType constant name, so nothing is stored or updated then.
            sharePref.whatsAppType = WhatsAppType.valueOf(type)
            // Runs only after the preference write succeeds, so the state holds accepted names
            // only.
            _uiState.update { it.copy(whatsAppType = type) }
        }
    }
}
