package ui.certificate

/**
 * Everything one preparation run needs, produced by the call site.
 */
data class CertificateJob(
    val key: String,
    val forLine: String,
    /** Group or batch name the job belongs to. */
    val group: String,
    /** Every student the html covers — one for a single certificate, the
     *  whole group for a group run. */
    val students: List<CertJobStudent>,
    /** Builds the printable HTML. */
    val html: (Set<Int>, Int) -> String,
    /** Whether to show this job in the app. */
    val showInApp: Boolean = true,
)
