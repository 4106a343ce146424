/*
 * Creates a ResultCardSettingsViewModel for Koin, taking its five dependencies from the calling
 * scope by type.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.exam.resultCard.ResultCardSettingsViewModel

class ResultCardSettingsViewModelDefinition: (Scope, ParametersHolder)-> ViewModel{
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return ResultCardSettingsViewModel(
            networkRepository = scope.get(),
            documentRepository = scope.get(),
            maker = scope.get(),
            navigator = scope.get(),
            sharePref = scope.get()
        )
    }

}
