/*
 * Creates ClassWorkRepositoryImpl whenever Koin calls invoke, resolving its sole dependency,
 * LocalDatabase, from the scope and ignoring parameters.
 */
package di

class ClassWorkRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.classwork.repository.ClassWorkRepositoryImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.classwork.repository.ClassWorkRepositoryImpl = ui.classwork.repository.ClassWorkRepositoryImpl(scope.get<database.LocalDatabase>())
}
