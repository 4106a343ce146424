/*
 * Converts fee and message-template records between three shapes: network DTOs, local database
 * entities and domain models, as stateless extension functions. DTOs carry dates as strings in the
 * DateFormat.YYYY_MM_DD_SQL layout, and they carry payment mode, fee type and the two fee flags as
 * ints. Entities and domain models hold the typed values, so the mappings between those two copy
 * fields across one to one. Mappings out of a DTO parse strings and look up enums, and mappings
 * into a DTO format them back. A field added to a model has to be added to every mapper of that
 * model, in both directions.
 */
package data.domain

import data.domain.model.FeePayment
import data.domain.model.FeeReceipt
import data.domain.model.FeeStudentRelation
import data.domain.model.Installment
import data.domain.model.MessageTemplate
import data.localDb.FeeTypeConverter
import data.localDb.PaymentModeConverter
import data.localDb.entity.FeePaymentEntity
import data.localDb.entity.FeeReceiptEntity
import data.localDb.entity.FeeStudentRelationEntity
import data.localDb.entity.InstallmentEntity
import data.network.dto.FeePaymentDto
import data.network.dto.FeeReceiptDto
import data.network.dto.FeeStudentRelationDto
import data.network.dto.InstallmentDto
import data.network.dto.MessageTemplateDto

import utils.DateFormat
import utils.getDateFromString
import utils.getStringFromDate
import utils.toBoolean
import utils.toInt

// fee

fun FeePaymentDto.toEntity() = FeePaymentEntity(
    feePaymentId = feePaymentId,
    feeReceiptId = feeReceiptId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    studentId = studentId,
    feeStudentRelationId = feeStudentRelationId,
    installmentId = installmentId,
    installmentAsString = installmentAsString,
    fromDate = fromDate?.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    toDate = toDate?.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    paidAmount = paidAmount,
    discount = discount,
    lateFee = lateFee,
    lastModified = lastModified
)

/**
 * The dates are already typed here, so they are copied as they are. Only the DTO mapper above has
 * to parse its nullable fromDate and toDate strings.
 */
fun FeePayment.toEntity() = FeePaymentEntity(
    feePaymentId = feePaymentId,
    feeReceiptId = feeReceiptId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    studentId = studentId,
    feeStudentRelationId = feeStudentRelationId,
    installmentId = installmentId,
    installmentAsString = installmentAsString,
    fromDate = fromDate,
    toDate = toDate,
    paidAmount = paidAmount,
    discount = discount,
    lateFee = lateFee,
    lastModified = lastModified
)

/**
 * Domain and entity receipts have the same fields, so each field is copied unchanged. There are
 * five receipt mappers in total, and a new receipt field must go into all of them.
 */
fun FeeReceipt.toEntity() = FeeReceiptEntity(
    feeReceiptId = feeReceiptId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    studentId = studentId,
    receiptNo = receiptNo,
    paymentDate = paymentDate,
    paymentMode = paymentMode,
    description = description,
    lastModified = lastModified
)

/**
 * Reverse of FeeReceipt.toEntity. The paymentMode enum and the paymentDate value pass through
 * without any conversion.
 */
fun FeeReceiptEntity.toDomain() = FeeReceipt(
    feeReceiptId = feeReceiptId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    studentId = studentId,
    receiptNo = receiptNo,
    paymentDate = paymentDate,
    paymentMode = paymentMode,
    description = description,
    lastModified = lastModified
)

/**
 * paymentDate is a non-null string and is always parsed with the SQL date layout. The paymentMode
 * int goes through PaymentModeConverter. Because of `!!`, an int that the converter maps to null
 * throws NullPointerException, and no receipt is built.
 */
fun FeeReceiptDto.toDomain() = FeeReceipt(
    feeReceiptId = feeReceiptId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    studentId = studentId,
    receiptNo = receiptNo,
    paymentDate = paymentDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    paymentMode = PaymentModeConverter.intToPaymentMode(paymentMode)!!,
    description = description,
    lastModified = lastModified
)

fun FeeReceiptDto.toEntity() = FeeReceiptEntity(
    feeReceiptId = feeReceiptId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    studentId = studentId,
    receiptNo = receiptNo,
    paymentDate = paymentDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    paymentMode = PaymentModeConverter.intToPaymentMode(paymentMode)!!,
    description = description,
    lastModified = lastModified
)

/**
 * Formats paymentDate with the same layout that the DTO parsers read, and turns the mode back into
 * an int through PaymentModeConverter.toInt. This is the outbound half of the receipt conversion.
 */
fun FeeReceipt.toDto() = FeeReceiptDto(
    feeReceiptId = feeReceiptId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    studentId = studentId,
    receiptNo = receiptNo,
    paymentDate = paymentDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    paymentMode = PaymentModeConverter.toInt(paymentMode),
    description = description,
    lastModified = lastModified
)

/**
 * installmentDueDate is already typed on both sides, so it is copied without formatting.
 */
fun Installment.toEntity() = InstallmentEntity(
    installmentId = installmentId,
    feeStudentRelationId = feeStudentRelationId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    label = label,
    installmentAmount = installmentAmount,
    installmentDueDate = installmentDueDate,
    lastModified = lastModified
)

/**
 * The named arguments are in a different order from the other installment mappers. Each value
 * still lands in the field it names.
 */
fun InstallmentEntity.toDomain() = Installment(
    installmentId = installmentId,
    feeStudentRelationId = feeStudentRelationId,
    studentId = studentId,
    batchId = batchId,
    batchStudentRelationId = batchStudentRelationId,
    label = label,
    installmentAmount = installmentAmount,
    installmentDueDate = installmentDueDate,
    lastModified = lastModified
)

/**
 * installmentDueDate is non-null, so it is always formatted, with no `?.` guard, into the SQL date
 * layout.
 */
fun Installment.toDto() = InstallmentDto(
    installmentId = installmentId,
    feeStudentRelationId = feeStudentRelationId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    label = label,
    installmentAmount = installmentAmount,
    installmentDueDate = installmentDueDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    lastModified = lastModified
)

/**
 * The due date string is required here and is parsed with the SQL layout. All other fields pass
 * through unchanged.
 */
fun InstallmentDto.toDomain() = Installment(
    installmentId = installmentId,
    feeStudentRelationId = feeStudentRelationId,
    studentId = studentId,
    batchId = batchId,
    batchStudentRelationId = batchStudentRelationId,
    label = label,
    installmentAmount = installmentAmount,
    installmentDueDate = installmentDueDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    lastModified = lastModified
)

fun InstallmentDto.toEntity() = InstallmentEntity(
    installmentId = installmentId,
    feeStudentRelationId = feeStudentRelationId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    label = label,
    installmentAmount = installmentAmount,
    installmentDueDate = installmentDueDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    lastModified = lastModified
)

/**
 * feeType, both booleans and all three dates are typed on both sides, so no converter or formatter
 * is called.
 */
fun FeeStudentRelation.toEntity() = FeeStudentRelationEntity(
    feeStudentRelationId = feeStudentRelationId,
    feeCategoryId = feeCategoryId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    feeType = feeType,
    feeAmount = feeAmount,
    isAdvance = isAdvance,
    partialFeeSupport = partialFeeSupport,
    feeStartFromDate = feeStartFromDate,
    feeEndOnDate = feeEndOnDate,
    ignoreDueTill = ignoreDueTill,
    description = description,
    lastModified = lastModified
)

/**
 * Exact reverse of FeeStudentRelation.toEntity. Each field is copied back unchanged.
 */
fun FeeStudentRelationEntity.toDomain() = FeeStudentRelation(
    feeStudentRelationId = feeStudentRelationId,
    feeCategoryId = feeCategoryId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    feeType = feeType,
    feeAmount = feeAmount,
    isAdvance = isAdvance,
    partialFeeSupport = partialFeeSupport,
    feeStartFromDate = feeStartFromDate,
    feeEndOnDate = feeEndOnDate,
    ignoreDueTill = ignoreDueTill,
    description = description,
    lastModified = lastModified
)

/**
 * feeType becomes an int through FeeTypeConverter, and the two flags become ints through the toInt
 * helper. feeStartFromDate is always formatted. feeEndOnDate and ignoreDueTill use `?.`, so a null
 * end date stays null in the DTO instead of being formatted.
 */
fun FeeStudentRelation.toDto() = FeeStudentRelationDto(
    feeStudentRelationId = feeStudentRelationId,
    feeCategoryId = feeCategoryId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    feeType = FeeTypeConverter.toInt(feeType),
    feeAmount = feeAmount,
    isAdvance = isAdvance.toInt(),
    partialFeeSupport = partialFeeSupport.toInt(),
    feeStartFromDate = feeStartFromDate.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    feeEndOnDate = feeEndOnDate?.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    ignoreDueTill = ignoreDueTill?.getStringFromDate(DateFormat.YYYY_MM_DD_SQL),
    description = description,
    lastModified = lastModified
)

/**
 * toFeeType can return null, and `!!` turns an unmapped fee-type int into a NullPointerException.
 * The int flags become booleans through the toBoolean helper. The start date is always parsed,
 * while the end date and ignoreDueTill are parsed only when present, so a null in the DTO stays
 * null.
 */
fun FeeStudentRelationDto.toDomain() = FeeStudentRelation(
    feeStudentRelationId = feeStudentRelationId,
    feeCategoryId = feeCategoryId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    feeType = FeeTypeConverter.toFeeType(feeType)!!,
    feeAmount = feeAmount,
    isAdvance = isAdvance.toBoolean(),
    partialFeeSupport = partialFeeSupport.toBoolean(),
    feeStartFromDate = feeStartFromDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    feeEndOnDate = feeEndOnDate?.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    ignoreDueTill = ignoreDueTill?.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    description = description,
    lastModified = lastModified
)

fun FeeStudentRelationDto.toEntity() = FeeStudentRelationEntity(
    feeStudentRelationId = feeStudentRelationId,
    feeCategoryId = feeCategoryId,
    studentId = studentId,
    batchStudentRelationId = batchStudentRelationId,
    batchId = batchId,
    feeType = FeeTypeConverter.toFeeType(feeType)!!,
    feeAmount = feeAmount,
    isAdvance = isAdvance.toBoolean(),
    partialFeeSupport = partialFeeSupport.toBoolean(),
    feeStartFromDate = feeStartFromDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    feeEndOnDate = feeEndOnDate?.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    ignoreDueTill = ignoreDueTill?.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    description = description,
    lastModified = lastModified
)

/**
 * Copies the eight template strings unchanged. Nothing here substitutes a default, so a blank
 * field is sent blank.
 */
fun MessageTemplate.toDto() = MessageTemplateDto(
    registration = registration,
    feeReminder = feeReminder,
    feeReceipt = feeReceipt,
    attendance = attendance,
    exam = exam,
    enquiry = enquiry,
    birthday = birthday,
    appLogin = appLogin,
)

/**
 * Builds the same MessageTemplate type that toDto reads from. Only appLogin is normalised: null,
 * empty or whitespace-only text fails takeIf and falls back to MessageTemplate.DEFAULT_APP_LOGIN.
 * For example, "  " becomes the default, while "Hi" is kept. All other templates, blank or not,
 * pass through as received.
 */
fun MessageTemplateDto.toEntity() = MessageTemplate(
    registration = registration,
    feeReminder = feeReminder,
    feeReceipt = feeReceipt,
    attendance = attendance,
    exam = exam,
    enquiry = enquiry,
    birthday = birthday,
    appLogin = appLogin?.takeIf { it.isNotBlank() } ?: MessageTemplate.DEFAULT_APP_LOGIN,
)
