/*
 * Connects the local database with a remote sync API for products and product orders. Reads come
 * straight from DAO flows and are mapped to domain models. Writes post to the server first and
 * change the local tables only inside the lambda given to executeSafeFlow, which receives the
 * decoded response envelope. Every write reads adminId and instituteCode from SharePref with !!,
 * so both must be set before any write is called.
 */
package repository

import data.domain.productOrderStatusToInt
import data.domain.toDomain
import data.domain.toEntity
import data.domain.model.Product
import data.domain.model.ProductOrder
import data.domain.model.Student
import data.network.DataState
import data.network.SyncOnWriteResponse
import data.network.LorrizaResponse
import data.network.UpsertData
import data.network.dto.ProductDto
import data.network.dto.ProductOrderDto
import data.network.executeSafeFlow
import data.network.getDeleteJsonObject
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import utils.DateFormat
import utils.SharePref
import utils.staffData
import utils.getStringFromDate

/**
 * Keeps no mutable state of its own; every method either wraps a DAO flow or builds one request
 * and its local follow-up.
 */
class ProductRepositoryImpl(
    private val localDatabase: LocalDatabase,
    private val client: HttpClient,
    private val sharePref: SharePref,
) : ProductRepository {

    /**
     * Fetched once at construction; students come from a different DAO (dataDao) instead.
     */
    private val databaseDao = localDatabase.databaseDao()


    override fun collectAllProducts(): Flow<List<Product>> {
        // Each emission of the product table is re-mapped in full, so collectors get a new domain
        // list every time the DAO flow emits.
        return databaseDao.collectAllProducts().map { event -> event.map { it.toDomain() } }
    }

    override fun collectAllOrders(): Flow<List<ProductOrder>> {
        return databaseDao.collectAllOrders().map { orderEntity -> orderEntity.map { it.toDomain() } }

    }

    override fun collectAllStudents(): Flow<List<Student>> {
        // Returned without mapping, so this DAO already produces Student domain objects.
        return localDatabase.dataDao().collectAllStudents()
    }

    /**
     * Fields are sent exactly as given; isActive stays an Int flag, and productId is only the
     * requested id, since the stored row takes its id from the ack.
     */
    override fun upsertProduct(
        adminId: Int, name: String, description: String?, price: Double, stockQuantity: Int, category: String,
        imageIds: String?, isActive: Int, productId: Int
    ): Flow<DataState<UpsertData>> {

        // Sent with lastModified 0; the locally stored row takes it and the id from the ack
        // instead.
        val productDto = ProductDto(
            productId, adminId = adminId, name = name, description = description,
            price = price, stockQuantity = stockQuantity, category = category, imageIds = imageIds, isActive = isActive,
            lastModified = 0L
        )
        // The request is built as a suspend lambda and handed to executeSafeFlow, which produces
        // the returned DataState flow.
        return suspend {
            // Upserts send the same DTO as both "after" and "data" with "before" set to null;
            // staffId is encoded as a JSON null when the current user has no staffData.
            client.post("upsert/product") {
                setBody(
                    JsonObject(
                        mapOf(
                            "adminId" to JsonPrimitive(sharePref.adminId!!),
                            "staffId" to JsonPrimitive(sharePref.currentUser.staffData?.staffId),
                            "instituteCode" to JsonPrimitive(sharePref.instituteCode!!),
                            "before" to JsonNull,
                            "after" to Json.encodeToJsonElement(productDto),
                            "data" to Json.encodeToJsonElement(productDto),
                        )
                    )
                )
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }.executeSafeFlow { envelope ->
            val upsertData = envelope.ack
            // The local row is written only after the server replies, using the ack's id and
            // lastModified; for example, if the ack returns id 42, the row is stored under 42
            // whatever productId was sent.
            databaseDao.insertProduct(
                productDto.copy(
                    productId = upsertData.id,
                    lastModified = upsertData.lastModified
                ).toEntity()
            )
            // Returned so callers see the server-assigned id and timestamp.
            upsertData
        }

    }

    override fun upsertOrder(order: ProductOrder): Flow<DataState<UpsertData>> {

        // orderDate is turned into a SQL-style date string and status into its Int code before
        // sending.
        val orderDto = ProductOrderDto(
            orderId = order.orderId,
            adminId = order.adminId,
            studentId = order.studentId,
            productId = order.productId,
            quantity = order.quantity,
            totalAmount = order.totalAmount,
            orderDate = order.orderDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
            status = productOrderStatusToInt(order.status),
            lastModified = 0L
        )


        // Same envelope shape as the product upsert, posted to the order endpoint.
        return suspend {
            client.post("upsert/productOrder") {
                setBody(
                    JsonObject(
                        mapOf(
                            "adminId" to JsonPrimitive(sharePref.adminId!!),
                            "staffId" to JsonPrimitive(sharePref.currentUser.staffData?.staffId),
                            "instituteCode" to JsonPrimitive(sharePref.instituteCode!!),
                            "before" to JsonNull,
                            "after" to Json.encodeToJsonElement(orderDto),
                            "data" to Json.encodeToJsonElement(orderDto),
                        )
                    )
                )
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }.executeSafeFlow { envelope ->
            val upsertData = envelope.ack
            // As with products, the id and lastModified stored locally come from the ack, not from
            // the order passed in.
            databaseDao.insertOrder(
                orderDto.copy(
                    orderId = upsertData.id,
                    lastModified = upsertData.lastModified
                ).toEntity()
            )
            upsertData
        }
    }

    /**
     * The delete body holds the id plus the institute, admin and staff identifiers, built by
     * getDeleteJsonObject.
     */
    override fun deleteProduct(productId: Int): Flow<DataState<UpsertData>> {
        return suspend {
            client.post("delete/product") {
                setBody(
                    productId.getDeleteJsonObject(
                        sharePref.instituteCode!!,
                        sharePref.adminId!!,
                        sharePref.currentUser.staffData?.staffId
                    )
                )
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }.executeSafeFlow { envelope ->
            val upsertData = envelope.ack
            // The local row is removed by the id passed in, not by any id in the ack.
            databaseDao.deleteProduct(productId)
            upsertData
        }
    }

    override fun deleteOrder(orderId: Int): Flow<DataState<UpsertData>> {
        return suspend {
            client.post("delete/productOrder") {
                setBody(
                    orderId.getDeleteJsonObject(
                        sharePref.instituteCode!!,
                        sharePref.adminId!!,
                        sharePref.currentUser.staffData?.staffId
                    )
                )
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
        }.executeSafeFlow { envelope ->
            val upsertData = envelope.ack
            // Same as product deletion: the local order row is removed by the orderId that was
            // sent.
            databaseDao.deleteOrder(orderId)
            upsertData
        }
    }
}
