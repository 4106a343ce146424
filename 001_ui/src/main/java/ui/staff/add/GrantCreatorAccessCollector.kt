/*
 * Stateless collector that receives Boolean DataState emissions and acts on none.
 */
package ui.staff.add

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

internal object GrantCreatorAccessCollector : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(it: DataState<Boolean>) {
    }
}
