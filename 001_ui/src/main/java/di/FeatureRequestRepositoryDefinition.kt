/*
 * Produces a FeatureRequestRepositoryImpl for Koin from the scope's HttpClient and SharePref.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.FeatureRequestRepositoryImpl
import utils.SharePref

class FeatureRequestRepositoryDefinition : Function2<Scope, ParametersHolder, FeatureRequestRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): FeatureRequestRepositoryImpl {
        // Each call builds a new instance; reuse depends on how the definition is registered.
        return FeatureRequestRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
