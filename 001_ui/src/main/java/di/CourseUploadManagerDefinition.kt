/*
 * Wraps the scope's CourseRepository in a new CourseUploadManager for Koin. Parameters passed in
 * are ignored.
 */
package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.CourseRepository
import repository.CourseUploadManager

class CourseUploadManagerDefinition : (Scope, ParametersHolder) -> CourseUploadManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CourseUploadManager {
        // This lookup is by the CourseRepository type, not by the implementation class, so that
        // type needs its own binding.
        val repository = scope.get<CourseRepository>()
        return CourseUploadManager(repository)
    }

}
