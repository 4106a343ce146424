/*
 * Builds a TimetableRepositoryImpl for Koin from the scope's LocalDatabase, HttpClient and
 * SharePref, and does not use the ParametersHolder.
 */
package di

import database.LocalDatabase
import io.ktor.client.HttpClient
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.TimetableRepositoryImpl
import utils.SharePref

class TimetableRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * The get calls run on each invoke; whether the built instance is reused is decided where this
     * definition is registered.
     */
    override fun invoke(single: Scope, it: ParametersHolder): Any {
        val localDatabase = single.get<LocalDatabase>()
        val httpClient = single.get<HttpClient>()
        val sharePref = single.get<SharePref>()
        return TimetableRepositoryImpl(localDatabase, httpClient, sharePref)
    }

}
