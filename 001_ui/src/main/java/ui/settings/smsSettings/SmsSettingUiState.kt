/*
 * Holds the SMS settings screen state: only a loading flag, false initially.
 */
package ui.settings.smsSettings

data class SmsSettingUiState(
    val isLoading: Boolean = false
)
