/*
 * Produces DocumentRepositoryImpl for Koin; it needs only SharePref, fetched from the scope each
 * time invoke runs.
 */
package di

class DocumentRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, repository.DocumentRepositoryImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): repository.DocumentRepositoryImpl = repository.DocumentRepositoryImpl(scope.get<utils.SharePref>())
}
