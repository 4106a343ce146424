/*
 * Constructs an IdCardMaker for Koin from the document repository and shared preferences found in
 * the calling scope, each matched by type.
 */
package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.settings.idCardDesign.IdCardMaker

class IdCardMakerDefinition: (Scope, ParametersHolder) -> IdCardMaker{
    override fun invoke(scope: Scope, parameters: ParametersHolder): IdCardMaker {
        return IdCardMaker(
            documentRepository = scope.get(),
            sharePref = scope.get()
        )
    }

}
