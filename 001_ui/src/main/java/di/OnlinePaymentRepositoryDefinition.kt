/*
 * Builds an OnlinePaymentRepositoryImpl for Koin from the scope's LocalDatabase alone; no
 * HttpClient or SharePref is requested.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.OnlinePaymentRepositoryImpl

class OnlinePaymentRepositoryDefinition : Function2<Scope, ParametersHolder, OnlinePaymentRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): OnlinePaymentRepositoryImpl {
        return OnlinePaymentRepositoryImpl(scope.get<LocalDatabase>())
    }
}
