/*
 * Builds a DeleteAccountViewModel from a navigator, network repository and shared preferences,
 * each looked up by type in the Koin scope passed to invoke.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import ui.settings.deleteAccount.DeleteAccountViewModel
import utils.SharePref

class DeleteAccountViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val navigator = scope.get<Navigator>()
        val networkRepository = scope.get<NetworkRepository>()
        val pref = scope.get<SharePref>()

        // Arguments are positional, so this order must follow the constructor's parameter order.
        return DeleteAccountViewModel(navigator, networkRepository, pref)
    }
}
