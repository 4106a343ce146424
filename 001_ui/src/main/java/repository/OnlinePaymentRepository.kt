/*
 * Exposes online payments as flows, filtered by admin, by student under an admin, or by payment
 * id.
 */
package repository

import data.domain.model.OnlinePayment
import kotlinx.coroutines.flow.Flow

interface OnlinePaymentRepository {

    fun collectPaymentsByAdmin(
        adminId: Int
    ): Flow<List<OnlinePayment>>

    fun collectPaymentsByStudent(
        adminId: Int,
        studentId: Int
    ): Flow<List<OnlinePayment>>

    /**
     * Emits one payment per value, not a list.
     */
    fun collectPaymentById(
        paymentId: Int
    ): Flow<OnlinePayment>

}
