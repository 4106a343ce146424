/*
 * Builds an AssistantRepositoryImpl for Koin from the HttpClient, SharePref and
 * FirebaseNotificationService it resolves from the given scope. The ParametersHolder argument is
 * not read, and each invocation constructs a new instance.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.AssistantRepositoryImpl
import service.FirebaseNotificationService
import utils.SharePref

class AssistantRepositoryDefinition : (Scope, ParametersHolder) -> AssistantRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AssistantRepositoryImpl {
        // Koin's get throws if no definition for the type is reachable from this scope.
        val httpClient = scope.get<HttpClient>()
        val sharePref = scope.get<SharePref>()
        val firebaseService = scope.get<FirebaseNotificationService>()
        return AssistantRepositoryImpl(
            client = httpClient,
            sharePref = sharePref,
            push = firebaseService
        )
    }

}
