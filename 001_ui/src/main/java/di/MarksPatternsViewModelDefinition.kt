/*
 * Builds a MarksPatternsViewModel for Koin; its network repository, navigator and shared
 * preferences each come from the calling scope, resolved by parameter type.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.exam.patterns.MarksPatternsViewModel

class MarksPatternsViewModelDefinition:(Scope, ParametersHolder)-> ViewModel{
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return MarksPatternsViewModel(
            networkRepository = scope.get(),
            navigator = scope.get(),
            sharePref = scope.get()
        )
    }

}
