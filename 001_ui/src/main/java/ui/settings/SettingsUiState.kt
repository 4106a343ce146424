/*
 * Holds everything the settings screen shows as one immutable value: which dialogs are open, the
 * change-password fields with their error texts, the chosen preferences, file storage usage, and
 * institute type and sync progress.
 */
package ui.settings

import data.domain.model.InstituteType
import data.domain.model.Staff
import data.network.dto.SyncProgressInfo
import repository.FileStorageUsageResponse
import ui.theme.ThemeMode

/**
 * currencyFormat, documentDownloadType, whatsAppType and language have no defaults, so every
 * construction must supply them. All other fields start as false, null, empty text or
 * ThemeMode.System.
 */
data class SettingsUiState(
    val fileStorageUsage: FileStorageUsageResponse? = null,
    val showInstituteTypeDialog: Boolean = false,

    // For update institute progress
    val pendingInstituteType: InstituteType? = null,
    val showInstituteTypeWarning: Boolean = false,
    val isUpdatingInstituteType: Boolean = false,
    val showRefreshingDataDialog: Boolean = false,

    val showContactUsDialog: Boolean = false,
    val staff: Staff? = null,
    val oldPassword: String = "",
    val oldPasswordError: String = "",
    val newPassword: String = "",
    val newPasswordError: String = "",
    val confirmPassword: String = "",
    val confirmPasswordError: String = "",
    val showChangePasswordDialog: Boolean = false,
    val contactUsDialog: Boolean = false,
    val showConformationDialog: Boolean = false,
    val isLogOut: Boolean = false,
    val currencyFormat: String,
    val showCurrencyDialog: Boolean = false,
    val documentDownloadType: String,
    val whatsAppType: String,
    val showLanguageDialog: Boolean = false,
    val language: String,
    val themeMode: ThemeMode = ThemeMode.System,
    val showThemeDialog: Boolean = false,
    val syncProgress: SyncProgressInfo? = null,
    val dataCheckToFix: Int? = null
)
