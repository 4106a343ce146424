/*
 * Given a from–to pair, relays every per-day count map the repository streams for that range into
 * the supplied collector.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.datetime.LocalDate

class MarkedRangeTransform(
    private val viewModel: AttendanceTabViewModel
) {
    suspend operator fun invoke(
        collector: FlowCollector<Map<LocalDate, Int>>,
        range: Pair<LocalDate, LocalDate>
    ) {
        val (from, to) = range
        // emitAll keeps this call suspended until the repository flow ends or the caller is
        // cancelled.
        collector.emitAll(
            flow = viewModel.repository
                .collectMarkedPerDay(from = from, to = to)
        )
    }
}
