package repository

import data.domain.model.Product
import data.domain.model.ProductOrder
import data.domain.model.Student
import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.Flow

/**
 * Reads return plain Flows of lists, while writes and deletes wrap their outcome in DataState.
 */
interface ProductRepository {
  fun collectAllProducts(): Flow<List<Product>>
  fun collectAllOrders(): Flow<List<ProductOrder>>
  fun collectAllStudents(): Flow<List<Student>>
  /**
   * isActive is passed as an Int, not a Boolean; [productId] 0 makes a new product, any other id updates that one.
   */
  fun upsertProduct(
    adminId: Int, name: String, description: String?, price: Double, stockQuantity: Int, category: String, imageIds: String?, isActive: Int, productId: Int = 0
  ): Flow<DataState<UpsertData>>

  fun upsertOrder(order: ProductOrder): Flow<DataState<UpsertData>>
  fun deleteProduct(productId: Int): Flow<DataState<UpsertData>>
  fun deleteOrder(orderId: Int): Flow<DataState<UpsertData>>
}
