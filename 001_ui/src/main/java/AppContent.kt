/*
 * Builds the app's root composable on top of the app theme, taking its services from Koin.
 * Coroutines keyed on the nav controller feed back-stack changes to notification handling and
 * activity logging, and apply navigator commands. Coroutines keyed on Unit install API failure
 * logging, start referral work and set up the app lock. A lifecycle observer tracks foreground and
 * background state. Every screen is hosted in one NavHost whose start route comes from the
 * navigator.
 */
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import io.ktor.client.HttpClient

import navigation.AppScreens
import navigation.Navigator
import navigation.screens

import org.koin.compose.koinInject

import platform.SystemLock

import repository.ActivityLog
import repository.ReferralRepository
import repository.StartUpRepository
import repository.installApiFailureLog

import service.FirebaseCrashlyticsService

import ui.applock.AppLock
import ui.applock.AppLockHost
import ui.common.DesktopUpdateBanner
import ui.common.NotificationHandler
import ui.common.activityTouches
import ui.theme.LorrizaOnlineTheme

import utils.AppForeground
import utils.SharePref
import utils.User

@Composable
fun ThemedAppContent() {
    LorrizaOnlineTheme { AppContent() }
}

@Composable
fun AppContent() {
    val navController = rememberNavController()
    val navigator = koinInject<Navigator>()
    val sharePref = koinInject<SharePref>()
    val startUpRepository = koinInject<StartUpRepository>()
    val httpClient = koinInject<HttpClient>()
    val crashlytics = koinInject<FirebaseCrashlyticsService>()

    // NotificationHandler receives pairs of the current entry's route and the graph's start route.
    // Keying on navController restarts this collection if the controller instance changes.
    LaunchedEffect(navController) {
        val routeWithStart = RouteFlow(navController.currentBackStackEntryFlow, navController)
        NotificationHandler.run(routeWithStart, sharePref, startUpRepository, navigator)
    }
    LaunchedEffect(Unit) {
        httpClient.installApiFailureLog()
        // Finished days are uploaded only while currentUser equals User.None.
        if (sharePref.currentUser == User.None) ActivityLog.uploadFinishedDays(httpClient)
    }
    val referralRepository = koinInject<ReferralRepository>()
    LaunchedEffect(Unit) {
        referralRepository.backgroundWork()
    }
    LaunchedEffect(navController) {
        navController.currentBackStackEntryFlow.collect(ActivityLogCollector)
    }

    // App lock: tell it whether a user is signed in; reapply hide-in-recents if enabled.
    LaunchedEffect(Unit) {
        // A lambda is stored instead of a Boolean, so AppLock reads the sign-in state at the
        // moment it asks rather than a value captured at startup.
        AppLock.signedIn = { sharePref.currentUser != User.None }
        if (AppLock.hideInRecents) SystemLock.setHideInRecents(true)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // When lifecycleOwner changes, the returned disposable removes the old observer before
    // lifecycleEffect runs again, and that run also calls ActivityLog.start again.
    DisposableEffect(lifecycleOwner) { lifecycleEffect(sharePref, crashlytics, lifecycleOwner) }

    // NavHost starts on the splash route until the navigator's flow emits, then recomposes with
    // the new start route.
    val startDestination = navigator.startDestination.collectAsState(AppScreens.SplashScreen.route)
    LaunchedEffect(navController) {
        // The State object itself is passed, so each event is checked against the newest start
        // route rather than the one current when collection began.
        navigator.navigation.collect(NavigationEventCollector(navController, startDestination))
    }

    Box(modifier = Modifier.fillMaxSize().activityTouches(), contentAlignment = Alignment.TopStart) {
        NavHost(navController, startDestination.value) {
            // Each route r is registered as "r?json={json}". Navigating to plain r still matches,
            // because json then defaults to an empty string.
            screens.forEach { screen ->
                composable(
                    screen.route + "?json={json}",
                    arguments = listOf(navArgument("json") {
                        type = NavType.StringType
                        defaultValue = ""
                    }),
                    content = { navBackStackEntry -> screen.content(navBackStackEntry) },
                )
            }
        }
        // Later children of a Box draw above earlier ones, so the banner sits over the screens
        // 88dp above the bottom edge, and AppLockHost covers both.
        DesktopUpdateBanner(Modifier.align(Alignment.BottomCenter).padding(bottom = 88.dp))
        AppLockHost()
    }
}

/**
 * Registers the observer and returns the handle that removes it. The caller must hand that result
 * to DisposableEffect so the observer does not outlive the owner.
 */
private fun lifecycleEffect(
    sharePref: SharePref,
    crashlytics: FirebaseCrashlyticsService,
    lifecycleOwner: LifecycleOwner,
): LifecycleObserverDisposable {
    ActivityLog.start(sharePref, crashlytics)
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            // ON_START and ON_STOP update ActivityLog, AppForeground and AppLock in the same
            // order, as mirror images. Other events are ignored.
            Lifecycle.Event.ON_START -> { ActivityLog.foreground(); AppForeground.set(true); AppLock.onForeground() }
            Lifecycle.Event.ON_STOP -> { ActivityLog.background(); AppForeground.set(false); AppLock.onBackground() }
            else -> Unit
        }
    }
    lifecycleOwner.lifecycle.addObserver(observer)
    return LifecycleObserverDisposable(lifecycleOwner, observer)
}
