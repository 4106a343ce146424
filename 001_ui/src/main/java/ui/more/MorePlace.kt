package ui.more

import ui.home.model.HomeTab

/**
 * Decides under which home tab each More entry is shown.
 */
object MorePlace {

    /**
     * Ids reached through a hub tab: hidden while that tab is live, otherwise placed under Home.
     */
    private val roots = mapOf(
        MoreId.Students to HomeTab.Institute,
        MoreId.Batches to HomeTab.Institute,
        MoreId.Staff to HomeTab.Institute,
        MoreId.Enquiries to HomeTab.Institute,
        MoreId.AdmissionForms to HomeTab.Institute,
        MoreId.Attendance to HomeTab.Attendance,
        MoreId.Fees to HomeTab.Revenue,
    )

    /** Home tab that [id] belongs to; `Home` for ids without a dedicated tab. */
    fun tabOf(id: MoreId): HomeTab = when (id) {
        MoreId.Students, MoreId.Batches, MoreId.Staff, MoreId.Enquiries, MoreId.AdmissionForms ->
            HomeTab.Institute
        MoreId.Attendance, MoreId.StaffAttendance, MoreId.Leave, MoreId.Calendar, MoreId.Timetable,
        MoreId.MySchedule, MoreId.StaffLog, ->
            HomeTab.Attendance
        MoreId.Fees, MoreId.PaymentConfirmations,
        MoreId.OnlinePayments, MoreId.Store, MoreId.Insights,
        -> HomeTab.Revenue
        MoreId.Profile, MoreId.Settings -> HomeTab.Settings
        else -> HomeTab.Home
    }

    /**
     * Groups [entries] by the live tab they are shown under. An entry whose root hub
     * is in [tabs] is left out, as that hub already reaches it; an entry whose tab is
     * not live falls back to `Home`.
     */
    fun layout(
        entries: List<MoreEntry>,
        tabs: List<HomeTab>,
    ): Map<HomeTab, List<MoreEntry>> =
        entries.mapNotNull { e ->
            val root = roots[e.id]
            // Rooted ids never use their own tab: Fees is dropped while Revenue is live, else
            // shown under Home.
            val place = if (root != null) {
                if (root in tabs) null else HomeTab.Home
            } else if (e.id == MoreId.StaffAttendance && HomeTab.Attendance in tabs) {
                // Reached through the live Attendance tab.
                null
            } else {
                // Other ids go under their own tab when it is live, so Leave lands under a live
                // Attendance.
                tabOf(e.id).takeIf { it in tabs } ?: HomeTab.Home
            }
            // A null place drops the entry; groupBy keeps input order within each tab.
            place?.let { it to e }
        }.groupBy({ it.first }, { it.second })
}
