/*
 * Exposes a stream of setup UI states as a Flow of integer lists by wrapping each downstream
 * collector in UiStateMappedCollector.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UiStateMappedFlow(
    private val source: Flow<TimetableSetupUiState>,
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        source.collect(UiStateMappedCollector(collector))
    }
}
