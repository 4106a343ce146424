/*
 * Creates a ReferralRepositoryImpl from the scope's HttpClient and SharePref;
 * DeviceReporterDefinition looks up ReferralRepository instead, so the two connect only through
 * that type.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.ReferralRepositoryImpl
import utils.SharePref

class ReferralRepositoryDefinition : Function2<Scope, ParametersHolder, ReferralRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ReferralRepositoryImpl {
        return ReferralRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
