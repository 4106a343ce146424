/*
 * Returns the given online payment list response as it is, with the same reference.
 */
package repository

internal class ListOnlinePaymentsPassThrough {
    suspend operator fun invoke(result: OnlinePaymentListResponse): OnlinePaymentListResponse = result
}
