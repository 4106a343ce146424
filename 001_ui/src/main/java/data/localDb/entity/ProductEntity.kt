/*
 * Room table row for one product, keyed by a productId the caller supplies, because
 * auto-generation is off.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * imageIds and description are nullable columns, so a product may have neither.
 */
@Entity(tableName = "Product")
data class ProductEntity(
    @PrimaryKey(autoGenerate = false) var productId: Int,
    var adminId: Int,
    var name: String,
    var description: String?,
    var price: Double,
    var stockQuantity: Int,
    var category: String,
    var imageIds: String?,
    var isActive: Boolean,
    var lastModified: Long
)
