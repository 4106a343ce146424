/*
 * Builds a ProductRepositoryImpl for Koin from the scope's LocalDatabase, HttpClient and
 * SharePref, and does not read the ParametersHolder.
 */
package di

import database.LocalDatabase
import io.ktor.client.HttpClient
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.ProductRepositoryImpl
import utils.SharePref

class ProductRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(single: Scope, it: ParametersHolder): Any {
        val localDatabase = single.get<LocalDatabase>()
        val httpClient = single.get<HttpClient>()
        val sharePref = single.get<SharePref>()
        // Arguments are passed by position, so reordering the constructor's parameters means this
        // call must be updated too.
        return ProductRepositoryImpl(localDatabase,httpClient,sharePref)
    }
}
