/*
 * Builds a StartUpRepositoryImpl for Koin from the HttpClient, SharePref, NetworkRepository and
 * LocalDatabase resolved in the given scope, and ignores call parameters.
 */
package di

import database.LocalDatabase
import io.ktor.client.HttpClient
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.NetworkRepository
import repository.StartUpRepositoryImpl
import utils.SharePref

class StartUpRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(single: Scope, it: ParametersHolder): Any {
        val httpClient = single.get<HttpClient>()
        val sharePref = single.get<SharePref>()
        val networkRepository = single.get<NetworkRepository>()
        val localDb = single.get<LocalDatabase>()
        // Here the database is passed last to match this constructor, whereas the other repository
        // definitions pass it first.
        return StartUpRepositoryImpl(httpClient, sharePref, networkRepository, localDb)
    }
}
