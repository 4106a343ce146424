/*
 * Creates a DataCheckViewModel from three dependencies looked up in the Koin scope. The parameters
 * holder is never read, so any values passed in at lookup time are ignored.
 */
package di

import androidx.lifecycle.ViewModel
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.settings.datacheck.DataCheckRepository
import ui.settings.datacheck.DataCheckViewModel
import utils.SharePref

class DataCheckViewModelCreator() : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        val repository = scope.get<DataCheckRepository>()

        val navigator = scope.get<Navigator>()

        val sharePref = scope.get<SharePref>()

        return DataCheckViewModel(
            repository, navigator, sharePref
        )
    }
}
