package ui.startUp.welcome

import ui.theme.AppLanguage
import utils.DemoAccount
import utils.DemoInstitute
import utils.User

/**
 * The welcome screen's state: the known accounts, the demo picker and the
 * language menu, each with its open flag.
 */
data class WelcomeUiState(
    val accounts: List<User> = emptyList(), // the known users
    val accountsOpen: Boolean = false,
    val demoOpen: Boolean = false,
    val demoPicked: DemoInstitute? = null, // the demo chosen in the picker
    val demos: List<DemoInstitute> = DemoAccount.KNOWN, // the known demo presets
    val lastDemoType: String? = null, // the demo type picked last
    val languageOpen: Boolean = false,
    val language: AppLanguage = AppLanguage.EN,
)
