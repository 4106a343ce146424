/*
 * Wraps a NetworkRepositoryImpl so that getOptimalChunkSize can be called like a function value.
 */
package repository

/** Function reference to [NetworkRepositoryImpl.getOptimalChunkSize]. */
internal class OptimalChunkSizeRef(private val impl: NetworkRepositoryImpl) {
    operator fun invoke(contentType: String): Int = impl.getOptimalChunkSize(contentType)
}
