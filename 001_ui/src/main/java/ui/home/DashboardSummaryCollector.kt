/*
 * Derives student totals and the over-limit flag from a dashboard summary, then reports the active
 * count for admin ad conversions.
 */
package ui.home

import data.domain.useCaseModel.DashboardSummary
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import repository.AdsConversions
import utils.adminData

class DashboardSummaryCollector(
    private val session: HomeSession,
) : FlowCollector<DashboardSummary> {
    override suspend fun emit(value: DashboardSummary) {
        // Counts active plus closed students, so 40 active and 12 closed gives 52.
        val totalActiveStudent = value.allStudentTotal.active + value.allStudentTotal.close
        val maxStudent = session.sharePref.currentUser.adminData?.maxStudent
        session._state.update {
            // With no admin maxStudent the limit shows as 0 but is never marked crossed. With a
            // maximum of 50 and a total of 52, it is crossed.
            it.copy(
                allStudents = totalActiveStudent,
                maxStudents = maxStudent ?: 0,
                isLimitCrossed = maxStudent != null && maxStudent < totalActiveStudent,
            )
        }
        // Active student count feeds the ad conversion tracking for admins.
        if (session.sharePref.isAdmin) {
            session.sharePref.currentUser.adminData?.let {
                AdsConversions.onActiveStudents(
                    session.analytics,
                    session.sharePref,
                    it,
                    value.allStudentTotal.active,
                )
            }
        }
    }
}
