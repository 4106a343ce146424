/*
 * Produces a FeeCategoryListViewModel for Koin, pulling its settings, network and preference
 * dependencies plus the navigator from the calling scope by type.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.fee.feeList.FeeCategoryListViewModel

class FeeCategoryListViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return FeeCategoryListViewModel(
            settingRepository = scope.get(),
            navigator = scope.get(),
            networkRepository = scope.get(),
            sharePref = scope.get()
        )
    }

}
