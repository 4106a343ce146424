/*
 * Holds five composable lambdas, each drawing one screen (home, dues, student home, intro,
 * welcome) from fixed sample state, with interactors from fakeInterActor. Nothing is shared
 * between them, so any lambda can be invoked alone inside a composition.
 */
package screenshot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.home.HomeInterActor
import ui.home.HomeScreen
import ui.startUp.intro.studentHomeState
import ui.startUp.introScreen.IntroScreen
import ui.startUp.welcome.WelcomeInterActor
import ui.startUp.welcome.WelcomeScreen
import ui.startUp.welcome.WelcomeUiState
import ui.studentApp.home.StudentHomeInterActor
import ui.studentApp.home.StudentHomeScreen
import screenshot.store.duesShot

internal object ComposableSingletonsIntroDesignShotsKt {
	val lambda1566567615: (@Composable () -> Unit) = {
		val homeState = homeShotState()
		HomeScreen(state = homeState, interActor = fakeInterActor<HomeInterActor>())
	}

	val lambdaMinus349386875: (@Composable () -> Unit) = {
		duesShot()
	}

	val lambda1631775204: (@Composable () -> Unit) = {
		val state = studentHomeState()
		StudentHomeScreen(state = state, interActor = fakeInterActor<StudentHomeInterActor>())
	}

	val lambdaMinus682030013: (@Composable () -> Unit) = {
		val onGetStarted = remember { {} }
		IntroScreen(onGetStarted = onGetStarted)
	}

	val lambda1299132066: (@Composable () -> Unit) = {
		val state = WelcomeUiState()
		WelcomeScreen(state = state, interActor = fakeInterActor<WelcomeInterActor>())
	}
}
