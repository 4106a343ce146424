/*
 * Resolves a network repository, navigator and shared preferences from the Koin scope, then hands
 * them in constructor order to a new ManageCustomFieldsViewModel on each invocation.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import ui.settings.customFields.ManageCustomFieldsViewModel
import utils.SharePref

class ManageCustomFieldsViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    /**
     * A type with no definition in the scope makes get throw.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val networkRepository = scope.get<NetworkRepository>()
        val navigator = scope.get<Navigator>()
        val pref = scope.get<SharePref>()

        return ManageCustomFieldsViewModel(networkRepository, navigator, pref)
    }
}
