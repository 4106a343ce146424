/*
 * Room table row for one order, linking an admin, a student and a product by their ids.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

/**
 * orderDate is a kotlinx LocalDate, so Room can only store it through a registered type converter.
 */
@Entity(tableName = "ProductOrder")
data class ProductOrderEntity(
    @PrimaryKey(autoGenerate = false) var orderId: Int,
    var adminId: Int,
    var studentId: Int,
    var productId: Int,
    var quantity: Int,
    var totalAmount: Double,
    var orderDate: LocalDate,
    var status: String,
    var lastModified: Long
)
