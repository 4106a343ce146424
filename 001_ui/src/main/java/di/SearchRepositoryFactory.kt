/*
 * Koin definition assembling a SearchRepositoryImpl from six dependencies resolved through the
 * scope, including the student, batch and staff repositories.
 */
package di

import data.domain.model.FeatureConfigProvider
import database.LocalDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.batch.repository.BatchRepository
import ui.search.repository.SearchRepositoryImpl
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import utils.SharePref

class SearchRepositoryFactory(): Function2<Scope, ParametersHolder, SearchRepositoryImpl> {
	/**
	 * The repositories are requested by interface type, so the implementations bound to those
	 * types are injected.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) = SearchRepositoryImpl(scope.get<LocalDatabase>(),scope.get<SharePref>(),scope.get<FeatureConfigProvider>(),scope.get<StudentRepository>(),scope.get<BatchRepository>(),scope.get<StaffRepository>())
}
