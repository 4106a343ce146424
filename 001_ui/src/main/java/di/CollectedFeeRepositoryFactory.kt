/*
 * Koin definition that builds a CollectedFeeRepositoryImpl from the scope's LocalDatabase and
 * SharePref; resolution fails if either has no registered definition.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.collectedFees.repository.CollectedFeeRepositoryImpl
import utils.SharePref

class CollectedFeeRepositoryFactory(): Function2<Scope, ParametersHolder, CollectedFeeRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = CollectedFeeRepositoryImpl(scope.get<LocalDatabase>(),scope.get<SharePref>())
}
