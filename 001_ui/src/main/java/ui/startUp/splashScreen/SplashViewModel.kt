/*
 * Routes the app once at start-up by the stored user. Admins and staff go to the home screen,
 * students go to the student home, and anyone else goes to the intro or welcome screen. The work
 * runs once, launched from init in viewModelScope, and never changes the splash UI state.
 */
package ui.startUp.splashScreen

import androidx.lifecycle.viewModelScope
import io.ktor.client.HttpClient
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import socket.SocketManager
import utils.BaseViewModel
import utils.SharePref
import utils.User

class SplashViewModel(
    private val navigator: Navigator,
    private val sharePrefHelper: SharePref,
    private val httpClient: HttpClient
) : BaseViewModel<SplashUiState>(SplashUiState()) {

    init {
        viewModelScope.launch {
            val user = sharePrefHelper.currentUser
            when (user) {
                is User.AdminUser, is User.StaffUser -> {
                    SocketManager.connect(user, httpClient)
                    // Every branch sets the start destination before navigating, and both name the
                    // same route.
                    navigator.updateStartDestination(AppScreens.HomeScreen.route)
                    navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.HomeScreen.route))
                }

                is User.StudentUser -> {
                    SocketManager.connect(user, httpClient)
                    navigator.updateStartDestination(AppScreens.StudentHomeScreen.route)
                    navigator.navigate(NavigationCommand.ToAndClearAll(AppScreens.StudentHomeScreen.route))
                }

                User.None -> {
                    // First launch without saved accounts shows the intro
                    val firstScreen = if (!sharePrefHelper.introSeen && sharePrefHelper.savedUsers.isEmpty()) {
                        AppScreens.IntroScreen.route
                    } else {
                        AppScreens.WelcomeScreen.route
                    }
                    navigator.updateStartDestination(firstScreen)
                    navigator.navigate(NavigationCommand.ToAndClearAll(firstScreen))
                }
            }
        }
    }
}
