package ui.certificate

/**
 * Holds the pending certificate job for the rest of the process.
 */
object CertificateJobHolder {
    /**
     * Shared, mutable, process-wide state: it outlives any single screen until set back to null.
     */
    var job: CertificateJob? = null
}
