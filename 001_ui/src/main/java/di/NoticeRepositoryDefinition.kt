/*
 * Koin factory that resolves the scope's HttpClient and SharePref and passes them to a new
 * NoticeRepositoryImpl. The parameters are ignored.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NoticeRepositoryImpl
import utils.SharePref

class NoticeRepositoryDefinition : (Scope, ParametersHolder) -> NoticeRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NoticeRepositoryImpl {
        // Throws from Koin if no HttpClient definition exists in this scope.
        val httpClient = scope.get<HttpClient>()
        val sharePref = scope.get<SharePref>()
        return NoticeRepositoryImpl(
            client = httpClient,
            sharePref = sharePref
        )
    }

}
