package ui.home.repository

import kotlinx.coroutines.flow.FlowCollector

class CollectInputsMap5Collector<T>(
    private val collector: FlowCollector<Int>,
    private val repository: HomeRepository
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Emits one count per upstream list, not one value per element.
    collector.emit(repository.studentsOnAbsentStreak(value as List<Any?>))
  }
}
