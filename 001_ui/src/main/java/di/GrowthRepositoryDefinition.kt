/*
 * Lets Koin construct a GrowthRepositoryImpl by resolving an HttpClient and a SharePref from the
 * given scope, with no runtime parameters read.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.GrowthRepositoryImpl
import utils.SharePref

class GrowthRepositoryDefinition : Function2<Scope, ParametersHolder, GrowthRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): GrowthRepositoryImpl {
        return GrowthRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
