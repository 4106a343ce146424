/*
 * Holds one product order's fields for network transfer, encoded and decoded by
 * kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Renaming a property changes its serialized key.
 */
@Serializable
data class ProductOrderDto(
    val orderId: Int,
    val adminId: Int,
    val studentId: Int,
    val productId: Int,
    val quantity: Int,
    val totalAmount: Double,
    val orderDate: String,
    val status: Int,
    val lastModified: Long
)
