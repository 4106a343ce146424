/*
 * Builds a WelcomeViewModel from five dependencies resolved in the Koin scope, among them a
 * notification service and the start-up and demo list repositories.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DemoListRepository
import repository.StartUpRepository
import service.FirebaseNotificationService
import ui.startUp.welcome.WelcomeViewModel
import utils.SharePref

class WelcomeViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Parameters go unused, and the get calls follow the constructor's order, with Navigator
        // and SharePref first.
        return WelcomeViewModel(
            scope.get<Navigator>(),
            scope.get<SharePref>(),
            scope.get<StartUpRepository>(),
            scope.get<FirebaseNotificationService>(),
            scope.get<DemoListRepository>()
        )
    }
}
