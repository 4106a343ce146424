/*
 * Builds a StaffLogViewModel from a staff log repository and a navigator, both resolved from the
 * scope. The parameters holder is never read.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.staffLog.StaffLogViewModel
import ui.staffLog.repository.StaffLogRepository

class StaffLogViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        val repository = scope.get<StaffLogRepository>()
        val navigator = scope.get<Navigator>()
        return StaffLogViewModel(repository, navigator)
    }
}
