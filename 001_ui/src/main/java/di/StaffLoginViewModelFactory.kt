/*
 * Creates a StaffLoginViewModel for Koin from two scope lookups, repository then navigator, in the
 * constructor's order.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.StartUpRepository
import ui.startUp.staffLogin.StaffLoginViewModel

class StaffLoginViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): ViewModel {
        // A missing definition makes get throw at creation.
        return StaffLoginViewModel(p1.get<StartUpRepository>(), p1.get<Navigator>())
    }

}
