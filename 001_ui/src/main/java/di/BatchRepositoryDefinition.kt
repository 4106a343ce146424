/*
 * Constructs BatchRepositoryImpl for Koin from the scope's LocalDatabase, SharePref and
 * NetworkRepository, in that constructor order.
 */
package di

class BatchRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.batch.repository.BatchRepositoryImpl> {
  /**
   * Each scope.get throws when its type has no registered definition in Koin.
   */
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.batch.repository.BatchRepositoryImpl = ui.batch.repository.BatchRepositoryImpl(scope.get<database.LocalDatabase>(), scope.get<utils.SharePref>(), scope.get<repository.NetworkRepository>())
}
