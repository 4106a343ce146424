package repository

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched during chunked sync that runs the attendance months backfill.
 */
internal class BackfillAttendanceMonthsAction(private val impl: NetworkRepositoryImpl) {
  /**
   * Suspends until the backfill returns; any exception reaches the launching coroutine.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    impl.backfillAttendanceMonths()
  }
}
