/*
 * Koin definition that constructs a DueFeeRepositoryImpl from the LocalDatabase and SharePref
 * resolved through the calling scope.
 */
package di

import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.dueFee.repository.DueFeeRepositoryImpl
import utils.SharePref

class DueFeeRepositoryFactory(): Function2<Scope, ParametersHolder, DueFeeRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder) = DueFeeRepositoryImpl(scope.get<LocalDatabase>(),scope.get<SharePref>())
}
