package ui.studentApp.home

import navigation.AppScreens
import navigation.NavigationCommand
import utils.User

/**
 * Switches the active session to a different student that this
 * device has previously authenticated, then routes through
 * LoadingScreen.
 */
internal suspend fun StudentHomeViewModel.onAccountSelected(user: User) {
    // Awaited before navigating so LoadingScreen starts with the chosen user already active.
    startUpRepository.switchProfile(user)
    navigator.updateStartDestination(AppScreens.LoadingScreen.route)
    navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.LoadingScreen.route))
}
