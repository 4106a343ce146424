/*
 * Creates a ChatToolsRepositoryImpl for Koin from the scope's HttpClient and SharePref. The
 * ParametersHolder is unused, so callers cannot supply arguments here.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.ChatToolsRepositoryImpl
import utils.SharePref

class ChatToolsRepositoryDefinition : (Scope, ParametersHolder) -> ChatToolsRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChatToolsRepositoryImpl {
        val httpClient = scope.get<HttpClient>()
        val sharePref = scope.get<SharePref>()
        // The constructor names this argument httpClient, unlike the client name some sibling
        // repositories use.
        return ChatToolsRepositoryImpl(
            httpClient = httpClient,
            sharePref = sharePref
        )
    }

}
