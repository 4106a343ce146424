package ui.certificate

/** Shared holder for the certificate design picked in the gallery. */
object CertificateDesignPick {
    /**
     * Null until set; every caller shares this single object's value.
     */
    var picked: String? = null
}
