/*
 * Converts each emitted list of custom field entities into domain definitions and forwards it
 * downstream, one output list per input list.
 */
package repository

import data.domain.model.CustomFieldDef
import data.domain.toDomain
import data.localDb.entity.CustomFieldEntity

import kotlinx.coroutines.flow.FlowCollector

class CustomFieldListMappingCollector(
    private val downstream: FlowCollector<List<CustomFieldDef>>
) : FlowCollector<List<CustomFieldEntity>> {
    override suspend fun emit(value: List<CustomFieldEntity>) {
        // An empty entity list still produces an empty list downstream.
        downstream.emit(value.map { it.toDomain() })
    }
}
