/*
 * Returns the created online-payment order response as it was received, without changes.
 */
package repository

internal suspend fun createOnlinePaymentOrderTransform(it: CreateOrderResponse): CreateOrderResponse {
    return it
}
