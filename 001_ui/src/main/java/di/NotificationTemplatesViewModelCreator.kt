/*
 * Builds a NotificationTemplatesViewModel from three dependencies resolved in the Koin scope,
 * matching the function shape Koin uses for definitions.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import ui.settings.notificationTemplates.NotificationTemplatesViewModel
import utils.SharePref

class NotificationTemplatesViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Here SharePref is passed before Navigator, so this order must stay in step with this
        // constructor rather than copy the other creators.
        return NotificationTemplatesViewModel(
            scope.get<NetworkRepository>(),
            scope.get<SharePref>(),
            scope.get<Navigator>()
        )
    }
}
