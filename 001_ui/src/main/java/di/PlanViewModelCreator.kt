/*
 * Builds a PlanViewModel from three dependencies resolved in the Koin scope, matching the function
 * shape Koin uses for definitions.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DashboardRepository
import ui.settings.plan.PlanViewModel
import utils.SharePref

class PlanViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The repository comes last here, after Navigator and SharePref, following the
        // constructor's order.
        return PlanViewModel(
            scope.get<Navigator>(),
            scope.get<SharePref>(),
            scope.get<DashboardRepository>()
        )
    }
}
