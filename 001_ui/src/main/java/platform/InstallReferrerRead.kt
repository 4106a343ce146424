package platform

/**
 * Result of one install referrer read attempt.
 * - [Done]: the referrer was read; [raw] may be null.
 * - [RetryLater]: no result yet; try again later.
 */
sealed interface InstallReferrerRead {
    data class Done(val raw: String?) : InstallReferrerRead
    /**
     * Unlike Done(null), this means no answer yet, not an absent referrer.
     */
    data object RetryLater : InstallReferrerRead
}
