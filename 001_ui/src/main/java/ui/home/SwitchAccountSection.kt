package ui.home

import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import utils.User

/** Switches to another saved account and restarts from the loading screen. */
suspend fun HomeViewModel.switchAccount(user: User, navigator: Navigator) {
        startupRepository.switchProfile(user)
        // Clearing the whole back stack leaves no screen holding the previous account.
        navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route))
    }
