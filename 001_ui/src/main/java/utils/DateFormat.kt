/*
 * Named date patterns, each holding a format string for a date formatter.
 */
package utils

enum class DateFormat(val pattern: String) {
    DD("dd"),                       // 27
    DD_MM("dd/MM"),                 // 27/01
    DD_MMM("dd MMM"),               // 27 Jan
    DD_MMM_YYYY("dd MMMM, yyyy"),   // 27 January, 2025
    DD_EEEE_MMMM_YYYY("dd EEEE, MMMM yyyy"), // 27 Monday, January 2025
    EEEE_DD_MMM_YYYY("EEEE dd MMMM, yyyy"),
    DD_MM_YYYY("dd/MM/yyyy"),       // 27/01/2025
    /**
     * Despite its name, this pattern includes time, milliseconds and a numeric zone offset.
     */
    YYYY_MM_DD_SQL("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),
    MM_YYYY_SQL("MM-yyyy"),//01-2025
    MMM_YYYY_SQL("MMM-yyyy"),//Jan-2025
    MMM("MMM") // Jan
}
