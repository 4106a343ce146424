/*
 * Supplies a SplashViewModel to Koin, taking the navigator, preferences and HttpClient from the
 * calling scope.
 */
package di

import androidx.lifecycle.ViewModel
import io.ktor.client.HttpClient
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.startUp.splashScreen.SplashViewModel
import utils.SharePref

class SplashViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * Has the shape of a Koin definition, a scope plus injection parameters, so an instance can
     * stand in for a lambda.
     */
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ViewModel {
        return SplashViewModel(
            p1.get<Navigator>(),
            p1.get<SharePref>(),
            p1.get<HttpClient>()
        )
    }

}
