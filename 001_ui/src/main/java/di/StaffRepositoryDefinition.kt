/*
 * Provides StaffRepositoryImpl to Koin, passing the scope's LocalDatabase then NetworkRepository
 * in constructor order; parameters are unused.
 */
package di

class StaffRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.staff.repository.StaffRepositoryImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.staff.repository.StaffRepositoryImpl = ui.staff.repository.StaffRepositoryImpl(scope.get<database.LocalDatabase>(), scope.get<repository.NetworkRepository>())
}
