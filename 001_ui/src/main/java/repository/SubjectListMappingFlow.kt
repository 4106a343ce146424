/*
 * Presents a flow of subject entity lists as a flow of domain subject lists.
 */
package repository

import data.domain.model.Subject
import data.localDb.entity.SubjectEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubjectListMappingFlow(
    private val source: Flow<List<SubjectEntity>>
) : Flow<List<Subject>> {
    override suspend fun collect(collector: FlowCollector<List<Subject>>) {
        // Every collect call re-collects the source through a fresh mapping collector.
        source.collect(SubjectListMappingCollector(collector))
    }
}
