/*
 * Supplies Koin with a DocumentsViewModel, fetching its navigator, shared preferences, network and
 * document repositories from the calling scope, each looked up by parameter type.
 */
package di

import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.settings.documents.DocumentsViewModel

class DocumentsViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return DocumentsViewModel(
            navigator = scope.get(),
            sharePref = scope.get(),
            networkRepository = scope.get(),
            documentRepository = scope.get()
        )
    }

}
