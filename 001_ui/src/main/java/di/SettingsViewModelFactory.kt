/*
 * Creates a SettingsViewModel as a Koin definition: invoke receives the resolving scope and its
 * parameters, and fetches each collaborator from that scope.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import service.FirebaseNotificationService
import ui.settings.SettingsViewModel
import ui.settings.datacheck.DataCheckRepository
import utils.SharePref

class SettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Each get throws if its type has no Koin definition, so all five types must be
        // registered.
        return SettingsViewModel(
            p1.get<NetworkRepository>(),
            p1.get<Navigator>(),
            p1.get<FirebaseNotificationService>(),
            p1.get<SharePref>(),
            p1.get<DataCheckRepository>()
        )
    }
}
