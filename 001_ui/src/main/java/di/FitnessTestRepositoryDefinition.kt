/*
 * Builds a FitnessTestRepositoryImpl for Koin from the scope's LocalDatabase, HttpClient and
 * SharePref, and leaves the ParametersHolder unused.
 */
package di

import database.LocalDatabase
import io.ktor.client.HttpClient
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.FitnessTestRepositoryImpl
import utils.SharePref

class FitnessTestRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * The return type is Any, so the module that registers this definition decides which type it
     * is bound to.
     */
    override fun invoke(single: Scope, it: ParametersHolder): Any {
        val localDatabase = single.get<LocalDatabase>()
        val httpClient = single.get<HttpClient>()
        val sharePref = single.get<SharePref>()
        return FitnessTestRepositoryImpl(localDatabase, httpClient, sharePref)
    }

}
