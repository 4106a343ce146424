/*
 * Builds an AdminLoginViewModel for Koin, resolving its startup repository and navigator from the
 * given scope by each constructor parameter's type.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.startUp.adminLogin.AdminLoginViewModel

class AdminLoginViewModelDefinition:(Scope, ParametersHolder)->ViewModel{
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return AdminLoginViewModel(
            startUpRepository = scope.get(),
            navigator = scope.get()
        )
    }

}
