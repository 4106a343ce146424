/*
 * Presents a flow of custom field entity lists as a flow of domain definition lists.
 */
package repository

import data.domain.model.CustomFieldDef
import data.localDb.entity.CustomFieldEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomFieldListMappingFlow(
    private val source: Flow<List<CustomFieldEntity>>
) : Flow<List<CustomFieldDef>> {
    override suspend fun collect(collector: FlowCollector<List<CustomFieldDef>>) {
        // Each collect subscribes to the source anew, so the conversion runs only while someone
        // collects.
        source.collect(CustomFieldListMappingCollector(collector))
    }
}
