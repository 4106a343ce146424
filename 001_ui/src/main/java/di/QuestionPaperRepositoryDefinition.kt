/*
 * Builds a QuestionPaperRepositoryImpl for Koin from the scope's HttpClient and SharePref. Nothing
 * from ParametersHolder is used, and a fresh instance results per invocation.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.QuestionPaperRepositoryImpl
import utils.SharePref

class QuestionPaperRepositoryDefinition : (Scope, ParametersHolder) -> QuestionPaperRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QuestionPaperRepositoryImpl {
        val httpClient = scope.get<HttpClient>()
        val sharePref = scope.get<SharePref>()
        // The constructor takes the HTTP client under the name client.
        return QuestionPaperRepositoryImpl(
            client = httpClient,
            sharePref = sharePref
        )
    }

}
