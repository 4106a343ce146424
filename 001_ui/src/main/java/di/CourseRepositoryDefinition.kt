/*
 * Koin factory that builds a CourseRepositoryImpl from four scope dependencies: the HTTP client,
 * shared preferences, the local database and the batch repository. It ignores any parameters, and
 * a new instance is made per call.
 */
package di

import database.LocalDatabase
import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.CourseRepositoryImpl
import ui.batch.repository.BatchRepository
import utils.SharePref

class CourseRepositoryDefinition : (Scope, ParametersHolder) -> CourseRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CourseRepositoryImpl {
        val httpClient = scope.get<HttpClient>()
        val sharePref = scope.get<SharePref>()
        val localDatabase = scope.get<LocalDatabase>()
        // BatchRepository must also be registered, so this definition fails at resolution time if
        // that module is not loaded.
        val batchRepository = scope.get<BatchRepository>()
        return CourseRepositoryImpl(
            httpClient = httpClient,
            sharePref = sharePref,
            localDatabase = localDatabase,
            batchRepository = batchRepository,
        )
    }

}
