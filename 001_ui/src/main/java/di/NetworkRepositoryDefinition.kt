/*
 * Creates a NetworkRepositoryImpl for Koin, resolving the local database, HTTP client and shared
 * preferences inline as named arguments. The ParametersHolder is ignored.
 */
package di

import database.LocalDatabase
import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepositoryImpl
import utils.SharePref

class NetworkRepositoryDefinition : (Scope, ParametersHolder) -> NetworkRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkRepositoryImpl {
        // The arguments are evaluated in the written order, so a missing LocalDatabase fails
        // before the other lookups run.
        return NetworkRepositoryImpl(
            localDatabase = scope.get<LocalDatabase>(),
            httpClient = scope.get<HttpClient>(),
            sharePref = scope.get<SharePref>(),
        )
    }
}
