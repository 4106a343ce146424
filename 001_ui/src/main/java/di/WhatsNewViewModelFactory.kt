/*
 * Fetches a Navigator and a NetworkRepository from the Koin scope and passes them, in that order,
 * to a new WhatsNewViewModel each time invoke runs.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import ui.settings.whatsNew.WhatsNewViewModel

class WhatsNewViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val navigator = scope.get<Navigator>()
        val networkRepo = scope.get<NetworkRepository>()

        return WhatsNewViewModel(navigator, networkRepo)
    }
}
