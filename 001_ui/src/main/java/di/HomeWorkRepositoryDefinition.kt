/*
 * Constructs a new HomeWorkRepositoryImpl every time invoke runs, taking LocalDatabase from the
 * scope and ignoring parameters.
 */
package di

class HomeWorkRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.homework.repository.HomeWorkRepositoryImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.homework.repository.HomeWorkRepositoryImpl = ui.homework.repository.HomeWorkRepositoryImpl(scope.get<database.LocalDatabase>())
}
