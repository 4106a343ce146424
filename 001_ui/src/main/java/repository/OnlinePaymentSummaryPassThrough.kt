/*
 * Returns the online payment summary response it receives as the same object, unchanged.
 */
package repository

internal class OnlinePaymentSummaryPassThrough {
    suspend operator fun invoke(summary: OnlinePaymentSummaryResponse): OnlinePaymentSummaryResponse = summary
}
