/*
 * Builds a SignUpAdminViewModel from six dependencies resolved in the Koin scope, including three
 * repositories and an analytics service.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.MemberMatchRepository
import repository.NetworkRepository
import repository.StartUpRepository
import service.FirebaseAnalyticsService
import ui.startUp.signUpScreen.SignUpAdminViewModel
import utils.SharePref

class SignUpAdminViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Creation fails if any of the six types has no binding in the scope, and call-site
        // parameters are not used.
        return SignUpAdminViewModel(
            scope.get<StartUpRepository>(),
            scope.get<NetworkRepository>(),
            scope.get<SharePref>(),
            scope.get<Navigator>(),
            scope.get<FirebaseAnalyticsService>(),
            scope.get<MemberMatchRepository>()
        )
    }
}
