/*
 * Koin definition that assembles a StaffPhotoRepositoryImpl from the HttpClient and SharePref
 * registered in the resolving scope, disregarding any injection parameters.
 */
package di

import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.StaffPhotoRepositoryImpl
import utils.SharePref

class StaffPhotoRepositoryDefinition : Function2<Scope, ParametersHolder, StaffPhotoRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): StaffPhotoRepositoryImpl {
        return StaffPhotoRepositoryImpl(scope.get<HttpClient>(), scope.get<SharePref>())
    }
}
