/*
 * Supplies Koin with a StaffPermissionViewModel built from six scope lookups, one per constructor
 * parameter, each matched by type.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.staff.staffPermission.StaffPermissionViewModel

class StaffPermissionViewModelDefinition:(Scope, ParametersHolder)-> ViewModel{
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return StaffPermissionViewModel(
            bundle = scope.get(),
            batchRepository = scope.get(),
            networkRepository = scope.get(),
            staffRepository = scope.get(),
            navigator = scope.get(),
            sharePref = scope.get()
        )
    }

}
