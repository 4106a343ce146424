package ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Opens what another screen asked for: an attendance, revenue or institute
 * section, or a bare tab. The request is consumed before it is acted on.
 */
class TabRequestCollector(private val viewModel: HomeViewModel) :
    FlowCollector<HomeTabRequest?> {
    override suspend fun emit(req: HomeTabRequest?) {
        // Null means nothing is pending.
        if (req == null) return
        HomeTabRequests.pending.value = null
        // Only the first non-null field is opened, in this order; a request with none falls back
        // to its bare tab.
        when {
            req.attendance != null -> viewModel.interActor.openAttendanceSection(req.attendance)
            req.revenue != null -> viewModel.interActor.openRevenueSection(req.revenue)
            req.institute != null -> viewModel.interActor.openSection(req.institute)
            else -> viewModel.interActor.openTab(req.tab)
        }
    }
}
