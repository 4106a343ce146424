/*
 * Returns the payment status response it is given, without any changes.
 */
package repository

private suspend fun NetworkRepositoryImpl.verifyOnlinePayment(
    response: PaymentStatusResponse
): PaymentStatusResponse {
    return response
}
