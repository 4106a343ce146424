/*
 * Builds an AwardRepositoryImpl for Koin from the HttpClient and SharePref already registered in
 * the resolving scope, ignoring any passed parameters.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.AwardRepositoryImpl
import utils.SharePref

class AwardRepositoryDefinition : Function2<Scope, ParametersHolder, AwardRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): AwardRepositoryImpl {
        return AwardRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
