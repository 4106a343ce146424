/*
 * Koin definition for MemberMatchRepositoryImpl, injecting the scope's HttpClient and SharePref.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.MemberMatchRepositoryImpl
import utils.SharePref

class MemberMatchRepositoryDefinition : Function2<Scope, ParametersHolder, MemberMatchRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): MemberMatchRepositoryImpl {
        // params is never read, so values passed at injection time are dropped.
        return MemberMatchRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
