/*
 * Ties each institute section to a More entry id and a navigation route, and filters the sections
 * down to the More entries on offer.
 */
package ui.institute

import ui.more.MoreEntry
import ui.more.MoreId

enum class InstituteSection(
    val moreId: MoreId,
    val route: String
) {
    Students(MoreId.Students, navigation.AppScreens.StudentsScreen.route),
    Staff(MoreId.Staff, navigation.AppScreens.StaffListScreen.route),
    Batches(MoreId.Batches, navigation.AppScreens.BatchesScreen.route),
    Enquiries(MoreId.Enquiries, navigation.AppScreens.EnquiriesScreen.route),
    Admissions(MoreId.AdmissionForms, navigation.AppScreens.AdmissionScreen.route);

    companion object {

        /**
         * Returns null when no section has this route. Otherwise the first match in declaration
         * order wins.
         */
        fun ofRoute(route: String): InstituteSection? =
            entries.firstOrNull { it.route == route }

        // Keeps only the sections whose More entry is in the given list.
        fun visible(entries: List<MoreEntry>): List<InstituteSection> {
            // The result keeps the enum's declaration order, not the order of the given entries.
            val openIds = entries.map { it.id }.toSet()
            return InstituteSection.entries.filter { it.moreId in openIds }
        }
    }
}
