/*
 * Koin definition that creates a DemoListRepositoryImpl from the HttpClient and SharePref resolved
 * out of the calling scope; parameters are unused.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DemoListRepositoryImpl
import utils.SharePref

class DemoListRepositoryDefinition : Function2<Scope, ParametersHolder, DemoListRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): DemoListRepositoryImpl {
        return DemoListRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
