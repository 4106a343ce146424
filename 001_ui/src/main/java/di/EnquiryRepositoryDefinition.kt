/*
 * Turns a Koin scope into an EnquiryRepositoryImpl by resolving LocalDatabase; caller-supplied
 * parameters play no part.
 */
package di

class EnquiryRepositoryDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, ui.enquiry.repository.EnquiryRepositoryImpl> {
  override fun invoke(scope: org.koin.core.scope.Scope, parameters: org.koin.core.parameter.ParametersHolder): ui.enquiry.repository.EnquiryRepositoryImpl = ui.enquiry.repository.EnquiryRepositoryImpl(scope.get<database.LocalDatabase>())
}
