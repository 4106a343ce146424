/*
 * Maps each emitted batch of exam series entities to domain objects, sorts them by name and passes
 * them downstream.
 */
package repository

import data.domain.model.ExamSeries
import data.domain.toDomain
import data.localDb.entity.ExamSeriesEntity
import kotlinx.coroutines.flow.FlowCollector
import utils.naturalOrder

class ExamSeriesMapCollector(
    private val downstream: FlowCollector<List<ExamSeries>>,
) : FlowCollector<List<ExamSeriesEntity>> {
    override suspend fun emit(value: List<ExamSeriesEntity>) {
        // The sort is stable, so series whose names compare equal keep their source order.
        val list: List<ExamSeries> =
            value
                .map {
                    it.toDomain()
                }.sortedWith(compareBy(naturalOrder) { it.name })
        downstream.emit(list)
    }
}
