/*
 * Koin factory that resolves an HttpClient and SharePref from the scope and passes them to a new
 * ChatGroupRepositoryImpl. Any parameters passed in are ignored.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.ChatGroupRepositoryImpl
import utils.SharePref

class ChatGroupRepositoryDefinition : (Scope, ParametersHolder) -> ChatGroupRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChatGroupRepositoryImpl {
        // Resolution fails with a Koin exception if HttpClient has no definition.
        val httpClient = scope.get<HttpClient>()
        val sharePref = scope.get<SharePref>()
        return ChatGroupRepositoryImpl(
            client = httpClient,
            sharePref = sharePref
        )
    }

}
