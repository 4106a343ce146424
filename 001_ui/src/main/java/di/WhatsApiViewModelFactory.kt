/*
 * Gives a WhatsApiViewModel a Navigator and SharePref taken from the Koin scope. The factory is
 * stateless, returns a fresh instance per call, and throws if either type is undefined.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.settings.whatsApiScreen.WhatsApiViewModel
import utils.SharePref

class WhatsApiViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val navigator = scope.get<Navigator>()
        val pref = scope.get<SharePref>()

        return WhatsApiViewModel(navigator, pref)
    }
}
