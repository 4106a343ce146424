/*
 * Supplies Koin with a SuggestionRepositoryImpl.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.SuggestionRepositoryImpl
import utils.SharePref

class SuggestionRepositoryDefinition : Function2<Scope, ParametersHolder, SuggestionRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): SuggestionRepositoryImpl {
        // Both dependencies come from the scope; a missing HttpClient or SharePref definition
        // makes this call throw instead of returning.
        return SuggestionRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
