package repository

import data.domain.toDomain
import data.localDb.entity.PeriodDefinitionEntity
import kotlinx.coroutines.flow.FlowCollector

class PeriodDefinitionsCollector<T>(
    private val downstream: FlowCollector<List<*>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A non-list value throws ClassCastException; an empty list emits an empty list.
        val periods = value as List<PeriodDefinitionEntity>
        val domain = periods.map { it.toDomain() }
        downstream.emit(domain)
    }
}
