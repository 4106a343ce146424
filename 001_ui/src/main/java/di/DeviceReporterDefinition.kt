/*
 * Creates a DeviceReporter from the scope's HttpClient, SharePref and ReferralRepository.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DeviceReporter
import repository.ReferralRepository
import utils.SharePref

class DeviceReporterDefinition : Function2<Scope, ParametersHolder, DeviceReporter> {
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceReporter {
        // The lookup uses the ReferralRepository type, not ReferralRepositoryImpl, so a definition
        // bound to that type is needed.
        return DeviceReporter(scope.get<HttpClient>(), scope.get<SharePref>(), scope.get<ReferralRepository>())
    }
}
