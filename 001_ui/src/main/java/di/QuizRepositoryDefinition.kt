/*
 * Creates a QuizRepositoryImpl for Koin from the HttpClient and SharePref in the scope. The
 * ParametersHolder is not consulted, so every call yields an equivalent instance.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.QuizRepositoryImpl
import utils.SharePref

class QuizRepositoryDefinition : (Scope, ParametersHolder) -> QuizRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QuizRepositoryImpl {
        val httpClient = scope.get<HttpClient>()
        val sharePref = scope.get<SharePref>()
        // The constructor takes the client under the name httpClient.
        return QuizRepositoryImpl(
            httpClient = httpClient,
            sharePref = sharePref
        )
    }

}
