package data.domain

import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldEntityType
import data.domain.model.CustomFieldOption
import data.domain.model.FieldType
import data.domain.model.FitnessTest
import data.domain.model.GalleryAlbum
import data.domain.model.GalleryImage
import data.domain.model.OnlinePayment
import data.domain.model.Product
import data.domain.model.ProductOrder
import data.localDb.entity.CustomFieldEntity
import data.localDb.entity.FitnessTestEntity
import data.localDb.entity.GalleryAlbumEntity
import data.localDb.entity.GalleryImageEntity
import data.localDb.entity.OnlinePaymentEntity
import data.localDb.entity.ProductEntity
import data.localDb.entity.ProductOrderEntity
import data.network.dto.CustomFieldDto
import data.network.dto.FitnessTestDto
import data.network.dto.OnlinePaymentDto
import data.network.dto.ProductDto
import data.network.dto.ProductOrderDto
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate

//
// --- Product Entity ---
//

fun ProductDto.toEntity(): ProductEntity {
    // Any nonzero isActive counts as active, so 1 and 2 both become true and only 0 becomes false.
    return ProductEntity(
        productId = productId,
        adminId = adminId,
        name = name,
        description = description,
        price = price,
        stockQuantity = stockQuantity,
        category = category,
        imageIds = imageIds,
        isActive = isActive != 0,
        lastModified = lastModified,
    )
}

/**
 * Labels match case-sensitively, and any unknown label such as "pending" or "Shipped" falls back
 * to 0, the same code as "Pending".
 */
fun productOrderStatusToInt(status: String): Int {
    return when (status) {
        "Pending" -> 0
        "Processing" -> 1
        "Completed" -> 2
        "Cancelled" -> 3
        else -> 0
    }
}

/**
 * Inverse of productOrderStatusToInt for codes 0 to 3. Any other code, such as 7 or -1, becomes
 * "Pending", so an unknown code cannot be recovered after a round trip.
 */
fun productOrderStatusToString(status: Int): String {
    return when (status) {
        0 -> "Pending"
        1 -> "Processing"
        2 -> "Completed"
        3 -> "Cancelled"
        else -> "Pending"
    }
}

/**
 * The server sends status as an integer code and the date as SQL-format text. The entity keeps the
 * status label and the date parsed by getDateFromString.
 */
fun ProductOrderDto.toEntity(): ProductOrderEntity {
    return ProductOrderEntity(
        orderId = this.orderId,
        adminId = adminId,
        studentId = this.studentId,
        productId = this.productId,
        quantity = this.quantity,
        totalAmount = this.totalAmount,
        orderDate = getDateFromString(this.orderDate, DateFormat.YYYY_MM_DD_SQL),
        status = productOrderStatusToString(this.status),
        lastModified = this.lastModified
    )
}

//
// --- Gallery Album Entity ---
//

fun GalleryAlbumEntity.toDomain(): GalleryAlbum {
    return GalleryAlbum(
        albumId = albumId,
        adminId = adminId,
        title = title,
        description = description,
        date = date,
        coverImageId = coverImageId,
        lastModified = lastModified,
    )
}

//
// --- Gallery Image Entity ---
//

fun GalleryImageEntity.toDomain(): GalleryImage {
    return GalleryImage(
        imageId = imageId,
        adminId = adminId,
        albumId = albumId,
        fileId = fileId,
        caption = caption,
        uploadDate = uploadDate,
        lastModified = lastModified,
    )
}

//
// --- Product Entity ---
//

fun ProductEntity.toDomain(): Product {
    // isActive is already a boolean here because ProductDto.toEntity converted the server's
    // integer flag.
    return Product(
        productId = productId,
        adminId = adminId,
        name = name,
        description = description,
        price = price,
        stockQuantity = stockQuantity,
        category = category,
        imageIds = imageIds,
        isActive = isActive,
        lastModified = lastModified,
    )
}

//
// --- Product Order Entity (mapping) ---
//

fun ProductOrderEntity.toDomain(): ProductOrder {
    return ProductOrder(
        orderId = orderId,
        adminId = adminId,
        studentId = studentId,
        productId = productId,
        quantity = quantity,
        totalAmount = totalAmount,
        orderDate = orderDate,
        status = status,
        lastModified = lastModified,
    )
}

/**
 * A record without an ID throws IllegalArgumentException instead of being stored. The date text is
 * parsed with the same SQL format that toDto writes.
 */
fun FitnessTestDto.toEntity(): FitnessTestEntity {
    return FitnessTestEntity(
        fitnessTestId = fitnessTestId
            ?: throw IllegalArgumentException("Server returned FitnessTest with null ID"),
        adminId = adminId,
        studentId = studentId,
        date = getDateFromString(date, DateFormat.YYYY_MM_DD_SQL),
        height = height,
        weight = weight,
        bmi = bmi,
        bloodO2 = bloodO2,
        endurance = endurance,
        flexibility = flexibility,
        strength = strength,
        fat = fat,
        rating = rating,
        remarks = remarks,
        lastModified = lastModified,
    )
}

fun FitnessTestEntity.toDomain(): FitnessTest {
    return FitnessTest(
        fitnessTestId = fitnessTestId,
        adminId = adminId,
        studentId = studentId,
        date = date,
        height = height,
        weight = weight,
        bmi = bmi,
        bloodO2 = bloodO2,
        endurance = endurance,
        flexibility = flexibility,
        strength = strength,
        fat = fat,
        rating = rating,
        remarks = remarks,
        lastModified = lastModified,
    )
}

/**
 * A domain test with no ID yet is stored with fitnessTestId 0.
 */
fun FitnessTest.toEntity(): FitnessTestEntity {
    return FitnessTestEntity(
        fitnessTestId = this.fitnessTestId?: 0,
        adminId = this.adminId,
        studentId = this.studentId,
        date = this.date,
        height = this.height,
        weight = this.weight,
        bmi = this.bmi,
        bloodO2 = this.bloodO2,
        endurance = this.endurance,
        flexibility = this.flexibility,
        strength = this.strength,
        fat = this.fat,
        rating = this.rating,
        remarks = this.remarks,
        lastModified = this.lastModified,
    )
}

/**
 * The ID is passed through as is, so it may be null. The date is written back as SQL-format text,
 * mirroring FitnessTestDto.toEntity.
 */
fun FitnessTest.toDto(): FitnessTestDto {
    return FitnessTestDto(
        fitnessTestId = this.fitnessTestId,
        adminId = this.adminId,
        studentId = this.studentId,
        date = getStringFromDate(this.date, DateFormat.YYYY_MM_DD_SQL),
        height = this.height,
        weight = this.weight,
        bmi = this.bmi,
        bloodO2 = this.bloodO2,
        endurance = this.endurance,
        flexibility = this.flexibility,
        strength = this.strength,
        fat = this.fat,
        rating = this.rating,
        remarks = this.remarks,
        lastModified = this.lastModified,
    )
}

fun OnlinePaymentDto.toEntity(): OnlinePaymentEntity {
    return OnlinePaymentEntity(
        paymentId = paymentId,
        adminId = adminId,
        studentId = studentId,
        feeStudentRelationId = feeStudentRelationId,
        feeAmount = feeAmount,
        chargedAmount = chargedAmount,
        platformFee = platformFee,
        feeBearerType = feeBearerType,
        razorpayOrderId = razorpayOrderId,
        razorpayPaymentId = razorpayPaymentId,
        status = status,
        razorpayTransferId = razorpayTransferId,
        transferStatus = transferStatus,
        createdAt = createdAt,
        lastModified = lastModified,
    )
}

/**
 * The two Razorpay IDs may be null in storage and become empty strings in the domain model.
 */
fun OnlinePaymentEntity.toDomain(): OnlinePayment {
    return OnlinePayment(
        paymentId = paymentId,
        adminId = adminId,
        studentId = studentId,
        feeStudentRelationId = feeStudentRelationId,
        feeAmount = feeAmount,
        chargedAmount = chargedAmount,
        platformFee = platformFee,
        feeBearerType = feeBearerType,
        razorpayOrderId = razorpayOrderId,
        razorpayPaymentId = razorpayPaymentId ?: "",
        status = status,
        razorpayTransferId = razorpayTransferId ?: "",
        transferStatus = transferStatus,
        createdAt = createdAt,
        lastModified = lastModified,
    )
}

/**
 * Built once from customFieldJsonConfig and shared by every custom field parse in this file.
 */
private val customFieldJson = Json { customFieldJsonConfig(this) }

/** Custom field text comes from admins' forms: unknown keys and loose JSON are accepted. */
fun customFieldJsonConfig(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
    builder.isLenient = true
}

fun parseCustomFieldsString(raw: String?): Map<String, JsonElement> {
    // Null or blank text skips parsing and gives an empty map.
    if (raw.isNullOrBlank()) return emptyMap()
    return try {
        // Valid JSON that is not an object, such as [1,2], makes jsonObject throw. The catch below
        // turns that into an empty map too.
        customFieldJson.parseToJsonElement(raw).jsonObject.toMap()
    } catch (e: Exception) {
        // Any parse failure drops the stored value and returns an empty map.
        emptyMap()
    }
}

/**
 * An empty map is stored as null rather than "{}". parseCustomFieldsString(null) then gives back
 * the same empty map.
 */
fun Map<String, JsonElement>.toCustomFieldsString(): String? =
    if (isEmpty()) null else JsonObject(this).toString()

/**
 * Unlike toCustomFieldsString, this always wraps the map, so an empty map becomes {}.
 */
fun Map<String, JsonElement>.toCustomFieldsJson(): JsonElement = JsonObject(this)

// String primitives are stored as their content (blank becomes null), other values as JSON text.
fun JsonElement?.customFieldsToStorageString(): String? =
    if (this != null && this !is JsonNull) {
        // A string primitive whose content is "{\"a\":1}" is stored as the text {"a":1}, the same
        // text a real object produces. Values that arrive either as an object or as an encoded
        // string therefore end up stored alike.
        if (this is JsonPrimitive && this.isString) {
            // A string of only spaces counts as no value and becomes null.
            this.content.ifBlank { null }
        } else {
            this.toString()
        }
    } else {
        null
    }

/**
 * Goes through the storage text so that both object and string forms are accepted. A string whose
 * content is not an object, such as "abc", gives an empty map.
 */
fun JsonElement?.customFieldsToMap(): Map<String, JsonElement> =
    parseCustomFieldsString(customFieldsToStorageString())

private fun parseCustomFieldOptions(raw: String?): List<CustomFieldOption> {
    // Options must be a JSON array of CustomFieldOption. Null or blank text gives an empty list
    // without parsing.
    if (raw.isNullOrBlank()) return emptyList()
    return try {
        customFieldJson.decodeFromString(ListSerializer(CustomFieldOption.serializer()), raw)
    } catch (e: Exception) {
        // An object, a wrongly shaped entry or broken text all give an empty list.
        emptyList()
    }
}

/**
 * Applies the same rules as customFieldsToStorageString to the options element: content of a
 * string is kept, blank becomes null, and other values become JSON text.
 */
private fun JsonElement?.optionsToStorageString(): String? =
    if (this != null && this !is JsonNull) {
        if (this is JsonPrimitive && this.isString) {
            this.content.ifBlank { null }
        } else {
            this.toString()
        }
    } else {
        null
    }

/**
 * Turns an options element into a list through its storage text.
 */
private fun JsonElement?.optionsToList(): List<CustomFieldOption> =
    parseCustomFieldOptions(optionsToStorageString())

// --- Custom Fields Definition ---

fun CustomFieldDto.toEntity(): CustomFieldEntity = CustomFieldEntity(
    fieldId = fieldId,
    adminId = adminId,
    entityType = entityType,
    fieldKey = fieldKey,
    label = label,
    fieldType = fieldType,
    options = options.optionsToStorageString(),
    required = required,
    isUnique = isUnique,
    defaultValue = defaultValue.customFieldsToStorageString()
        ?.let { stored -> (defaultValue as? JsonPrimitive)?.takeIf { it.isString }?.toString() ?: stored },
    validationRegex = validationRegex,
    minVal = minVal,
    maxVal = maxVal,
    sortOrder = sortOrder,
    showInList = showInList,
    status = status,
    lastModified = lastModified,
)

/**
 * Integer flags are true only when exactly 1, so 2 reads as false here, unlike the product
 * isActive rule. The stored default is parsed back as JSON and becomes null if parsing fails.
 * Malformed options become an empty list.
 */
fun CustomFieldEntity.toDomain(): CustomFieldDef = CustomFieldDef(
    fieldId = fieldId,
    entityType = CustomFieldEntityType.fromCode(entityType),
    fieldKey = fieldKey,
    label = label,
    fieldType = FieldType.fromCode(fieldType),
    options = parseCustomFieldOptions(options),
    required = required == 1,
    isUnique = isUnique == 1,
    defaultValue = defaultValue?.let { runCatching { customFieldJson.parseToJsonElement(it) }.getOrNull() },
    validationRegex = validationRegex,
    minVal = minVal,
    maxVal = maxVal,
    sortOrder = sortOrder,
    showInList = showInList == 1,
    status = status == 1,
    lastModified = lastModified,
)
