/*
 * Supplies Koin with a CertificateRepositoryImpl wired to the scope's HttpClient and SharePref.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.CertificateRepositoryImpl
import utils.SharePref

class CertificateRepositoryDefinition : Function2<Scope, ParametersHolder, CertificateRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): CertificateRepositoryImpl {
        // scope.get throws when no matching definition is registered.
        return CertificateRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
