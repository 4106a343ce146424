/*
 * Reduces each emitted list of attendance status rows to one Int, computed by the repository's
 * studentsOnAbsentStreak extension, and emits it downstream.
 */
package ui.home.repository

import data.localDb.dao.AttendanceStatusRow
import kotlinx.coroutines.flow.FlowCollector

class CollectInputsMap5Collector<T>(
    private val collector: FlowCollector<Int>,
    private val repository: HomeRepository
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit(with(repository) { (value as List<AttendanceStatusRow>).studentsOnAbsentStreak() })
  }
}
