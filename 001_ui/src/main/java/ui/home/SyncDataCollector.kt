package ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs a data sync on each emission and collects its results.
 */
internal class SyncDataCollector(
    private val session: HomeSession
) : FlowCollector<Unit> {
    /**
     * The emitted value is ignored; emit returns only after the sync flow completes.
     */
    override suspend fun emit(value: Unit) {
        session.networkRepository
            .syncData(false)
            .collect(SyncResultCollector)
    }
}
