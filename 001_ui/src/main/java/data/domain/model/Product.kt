/*
 * Immutable product record; as a data class it gets equality, hashing and copy() over all ten
 * constructor fields.
 */
package data.domain.model

data class Product(
    val productId: Int,
    val adminId: Int,
    val name: String,
    val description: String?,
    val price: Double,
    val stockQuantity: Int,
    val category: String,
    val imageIds: String?,
    val isActive: Boolean,
    val lastModified: Long,
)
