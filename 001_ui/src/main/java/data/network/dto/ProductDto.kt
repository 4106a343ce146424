/*
 * Describes one product as kotlinx.serialization reads and writes it; description and imageIds may
 * be missing and then default to null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProductDto(
    val productId: Int,
    val adminId: Int,
    val name: String,
    val description: String? = null,
    val price: Double,
    val stockQuantity: Int,
    val category: String,
    val imageIds: String? = null,
    val isActive: Int,
    val lastModified: Long
)
