/*
 * Wraps a flow of subject lists so every downstream collector is passed through
 * SubjectsByBatchIdCollector.
 */
package repository

import data.domain.model.Subject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubjectsByBatchIdFlow(private val flow: Flow<List<Subject>>) : Flow<List<Subject>> {
    override suspend fun collect(collector: FlowCollector<List<Subject>>) {
        // Upstream collection starts separately for each call to collect.
        flow.collect(SubjectsByBatchIdCollector(collector))
    }
}
