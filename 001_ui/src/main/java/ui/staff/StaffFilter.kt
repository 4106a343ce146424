package ui.staff

/** Everything the user can filter the staff list by.
 *
 *  [query] matches name OR role, and digits match either phone. [position]
 *  is a role chip, compared ignoring case — null = all roles.
 *  [notMarkedToday] keeps only staff with no attendance mark for today.
 *  [showLeft] flips from the default Active view to the Left view.
 */
data class StaffFilter(
    val query: String = "",
    val showLeft: Boolean = false,
    val notMarkedToday: Boolean = false,
    val position: String? = null,
)
