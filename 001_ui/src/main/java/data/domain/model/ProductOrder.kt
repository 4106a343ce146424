/*
 * Immutable order record; orderDate is a kotlinx LocalDate with no time or zone, while
 * lastModified stays a raw Long.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class ProductOrder(
    val orderId: Int,
    val adminId: Int,
    val studentId: Int,
    val productId: Int,
    val quantity: Int,
    val totalAmount: Double,
    val orderDate: LocalDate,
    val status: String,
    val lastModified: Long,
)
