/*
 * Creates a LoadingViewModel from six dependencies, each looked up by type in the Koin scope given
 * to invoke. Every call returns a fresh instance. If the scope has no definition for any of these
 * types, Koin's get throws and nothing is built.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DashboardRepository
import repository.StartUpRepository
import repository.StudentAuthRepository
import service.FirebaseNotificationService
import ui.startUp.loadingScreen.LoadingViewModel
import utils.SharePref

class LoadingViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val startUpRepository = scope.get<StartUpRepository>()
        val studentAuthRepository = scope.get<StudentAuthRepository>()
        val firebaseNotificationService = scope.get<FirebaseNotificationService>()
        val navigator = scope.get<Navigator>()
        val pref = scope.get<SharePref>()
        val dashboardRepository = scope.get<DashboardRepository>()

        // Arguments are positional, so this order must follow the LoadingViewModel constructor.
        return LoadingViewModel(
            startUpRepository,
            studentAuthRepository,
            firebaseNotificationService,
            navigator,
            pref,
            dashboardRepository
        )
    }
}
