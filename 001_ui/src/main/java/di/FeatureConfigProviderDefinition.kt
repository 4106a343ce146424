/*
 * Koin definition building a FeatureConfigProviderImpl whose only dependency is the SharePref
 * resolved from the current scope; parameters are ignored.
 */
package di

import data.domain.model.FeatureConfigProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import utils.SharePref

class FeatureConfigProviderDefinition : Function2<Scope, ParametersHolder, FeatureConfigProviderImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): FeatureConfigProviderImpl {
        return FeatureConfigProviderImpl(scope.get<SharePref>())
    }
}
