/*
 * Supplies Koin with a DataCheckRepository built from the scope's LocalDatabase and
 * NetworkRepository.
 */
package di

class DataCheckRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.settings.datacheck.DataCheckRepository> {
  /**
   * The parameters argument goes unused; every dependency comes from the scope.
   */
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.settings.datacheck.DataCheckRepository = ui.settings.datacheck.DataCheckRepository(scope.get<database.LocalDatabase>(), scope.get<repository.NetworkRepository>())
}
