package ui.studentApp.home

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector

/** Stores the day as reported once the open-app report succeeds. */
internal class ReportOpenedAppCollector(
    private val viewModel: StudentHomeViewModel,
    private val today: String,
) : FlowCollector<DataState<Boolean>> {

    override suspend fun emit(value: DataState<Boolean>) {
        // Only a success stores the day, so loading and failure leave the stored date unchanged.
        if (value.status == Status.SUCCESS) viewModel.sharePref.updateLastSeenReportedOn(today)
    }
}
