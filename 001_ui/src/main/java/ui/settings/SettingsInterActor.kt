/*
 * Declares the settings screen's callbacks: institute type dialog and selection, logout,
 * navigation, refresh, password change, contact and confirmation dialogs, account deletion,
 * download and WhatsApp type, currency format, language and theme. Unlike ProfileInterActor, it
 * extends no base interface.
 */
package ui.settings

import data.domain.model.InstituteType
import ui.theme.AppLanguage
import ui.theme.ThemeMode

interface SettingsInterActor {

    fun showInstituteTypeDialog(show: Boolean)
    fun selectInstituteType(type: InstituteType)
    fun confirmInstituteTypeChange()
    fun cancelInstituteTypeChange()
    fun logout()

    fun navigateTo(route: String)
    fun backPress()

    fun refreshData()

    fun toggleChangePasswordDialog()

    // password
    fun updateOldPassword(password: String)
    fun updateNewPassword(password: String)
    fun updateConfirmPassword(password: String)
    fun changePassword()

    fun updateContactUsDialog(status: Boolean)

    fun deleteAccount()

    fun updateConformationDialog(state: Boolean)
    fun logOutConfirmation(it: Boolean)

    fun updateDocumentDownloadType(it: String)
    fun updateWhatsAppType(it: String)


    /**
     * The currency format is set and saved by separate calls.
     */
    fun updateCurrencyFormat(it: String)
    fun saveCurrencyFormat()

    fun updateLanguage(language : AppLanguage)
    fun updateCurrencyDialog(it: Boolean)
    fun updateLanguageDialog(it: Boolean)

    fun updateThemeMode(mode: ThemeMode)
    fun updateThemeDialog(show: Boolean)
}
