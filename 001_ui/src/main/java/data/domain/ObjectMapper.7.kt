/*
 * Maps records between three shapes: server DTOs, local database entities and the domain models
 * the rest of the app reads. Poll, poll option, poll vote and payment confirmation data goes from
 * DTO to entity, and then from entity to domain. Announcements can be converted in every direction
 * between the three shapes. Announcement and poll DTOs carry batch ids as an integer list and
 * flags as integers, while entities keep the ids as one comma-joined string and the flags as
 * Booleans. The JSON helpers are stateless, and the parse helpers and encode helpers are meant to
 * be used as pairs.
 */
package data.domain

import data.domain.model.Announcement
import data.domain.model.AttachmentFileInfo
import data.domain.model.BankInfo
import data.domain.model.MessageTemplate
import data.domain.model.PaymentConfirmation
import data.domain.model.Poll
import data.domain.model.PollOption
import data.domain.model.PollVote
import data.domain.model.UserSettings
import data.localDb.StaffEntryLogTypeConverter
import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.GalleryAlbumEntity
import data.localDb.entity.GalleryImageEntity
import data.localDb.entity.PaymentConfirmationEntity
import data.localDb.entity.PollEntity
import data.localDb.entity.PollOptionEntity
import data.localDb.entity.PollVoteEntity
import data.localDb.entity.StaffEntryLogEntity
import data.network.dto.AnnouncementDto
import data.network.dto.BankInfoDto
import data.network.dto.GalleryAlbumDto
import data.network.dto.GalleryImageDto
import data.network.dto.MessageTemplateDto
import data.network.dto.PaymentConfirmationDto
import data.network.dto.PollDto
import data.network.dto.PollOptionDto
import data.network.dto.PollVoteDto
import data.network.dto.StaffEntryLogDto
import data.network.dto.UserSettingsDto
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import utils.DateFormat
import utils.getDateFromString

// Conversions between network DTOs, local entities and domain models for
// message templates, bank details, user settings, announcements, polls,
// payment confirmations and gallery items, plus JSON list helpers.

///////////////////////////////////////////////
// _________ MessageTemplate _________ //
///////////////////////////////////////////////

fun MessageTemplateDto.toDomain(): MessageTemplate = MessageTemplate(
    registration = this.registration,
    feeReminder = this.feeReminder,
    feeReceipt = this.feeReceipt,
    attendance = this.attendance,
    exam = this.exam,
    enquiry = this.enquiry,
    birthday = this.birthday,
    appLogin = this.appLogin?.takeIf { it.isNotBlank() } ?: MessageTemplate.DEFAULT_APP_LOGIN
)

///////////////////////////////////////////////
// _________ BankInfo _________ //
///////////////////////////////////////////////
fun BankInfoDto.toEntity(): BankInfo = BankInfo(
    bankName = this.bankName,
    accountHolderName = this.accountHolderName,
    accountNumber = this.accountNumber,
    ifscCode = this.ifscCode,
    upiId = this.upiId,
    qrCode = this.qrCode
)

/**
 * Copies the same six fields as BankInfoDto.toEntity, so both calls give equal BankInfo values; a
 * field added to one should be added to the other.
 */
fun BankInfoDto.toDomain(): BankInfo = BankInfo(
    bankName = this.bankName,
    accountHolderName = this.accountHolderName,
    accountNumber = this.accountNumber,
    ifscCode = this.ifscCode,
    upiId = this.upiId,
    qrCode = this.qrCode
)

fun BankInfo.toDto(): BankInfoDto = BankInfoDto(
    bankName = this.bankName,
    accountHolderName = this.accountHolderName,
    accountNumber = this.accountNumber,
    ifscCode = this.ifscCode,
    upiId = this.upiId,
    qrCode = this.qrCode
)

////////////////////////////////////////////////
// _________ UserSettings _________ //
////////////////////////////////////////////////
fun UserSettingsDto.toDomain(): UserSettings = UserSettings(
    smsTemplate = this.smsTemplate.toDomain(),
    whatsApiKey = this.whatsApiKey,
    bankInfo = this.bankInfo?.toEntity(),
    featureConfig = this.featureConfig
)

///////////////////////////////////////////////
// _________ StaffEntryLog _________ //
///////////////////////////////////////////////
fun StaffEntryLogDto.toEntity() = StaffEntryLogEntity(
    entryLogId = this.entryLogId,
    staffId = this.staffId,
    event = StaffEntryLogTypeConverter.toStaffEntryType(this.event),
    isBefore = this.isBefore,
    isAfter = this.isAfter,
    lastModified = this.lastModified
)

/// JSON list helpers ///

fun parseJsonStringList(json: String?): List<String> {
    // Null, empty and whitespace-only input all return an empty list without calling the decoder,
    // so callers never see null here.
    if (json.isNullOrBlank()) return emptyList()
    // Decoding is wrapped so that a bad stored value gives an empty list instead of an exception
    // reaching the caller.
    return try {
        // The reified type argument picks the List<String> serializer, so the input must be a JSON
        // array of strings, for example ["a","b"].
        Json.decodeFromString<List<String>>(json)
    } catch (e: Exception) {
        // Catches every Exception, including serialization errors, so input such as not json gives
        // an empty list and the cause is discarded.
        emptyList()
    }
}

/**
 * Pairs with parseJsonStringList for values stored as a single string column.
 */
fun toJsonStringList(list: List<String>): String? {
    // An empty list is stored as null rather than "[]", and parseJsonStringList(null) returns an
    // empty list, so empty lists still round-trip.
    if (list.isEmpty()) return null
    // Each item is encoded as a JSON string with escaping and joined with commas, so ["a", "b"]
    // becomes ["a","b"] and parseJsonStringList reads it back to the same list.
    return Json.encodeToString(ListSerializer(String.serializer()), list)
}

/**
 * Same contract as parseJsonStringList, but each array element is decoded as an AttachmentFileInfo
 * object.
 */
fun parseJsonAttachmentList(json: String?): List<AttachmentFileInfo> {
    // Blank or null input short-circuits to an empty list before any decoding.
    if (json.isNullOrBlank()) return emptyList()
    // Decoding is all or nothing: one malformed element makes the whole result empty rather than
    // keeping the valid entries.
    return try {
        // Passes the generated serializer explicitly through ListSerializer instead of using the
        // reified form.
        Json.decodeFromString(ListSerializer(AttachmentFileInfo.serializer()), json)
    } catch (e: Exception) {
        // Any decoding failure is absorbed here and the caller gets an empty list.
        emptyList()
    }
}

/**
 * Pairs with parseJsonAttachmentList, using the same serializer so that encoded output decodes
 * back to equal objects.
 */
fun toJsonAttachmentList(list: List<AttachmentFileInfo>): String? {
    // As with string lists, empty becomes null, and the parser turns null back into an empty list.
    if (list.isEmpty()) return null
    // Uses the default Json instance; the output is a JSON array with one object per attachment.
    return Json.encodeToString(
        ListSerializer(AttachmentFileInfo.serializer()), list
    )
}

////////////////////////////////////////////////
// _________ Announcement _________ //
////////////////////////////////////////////////
fun AnnouncementDto.toEntity() = AnnouncementEntity(
    announcementId = this.announcementId,
    adminId = this.adminId,
    title = this.title,
    message = this.message,
    imageFileId = this.imageFileId,
    targetType = this.targetType,
    targetBatchIds = this.targetBatchIds?.joinToString(","),
    createdAt = this.createdAt,
    isActive = this.isActive == 1,
    lastModified = this.lastModified
)

/**
 * Field-for-field copy: targetBatchIds stays the comma-joined string and isActive is already a
 * Boolean, so nothing is parsed here.
 */
fun AnnouncementEntity.toDomain() = Announcement(
    announcementId = this.announcementId,
    adminId = this.adminId,
    title = this.title,
    message = this.message,
    imageFileId = this.imageFileId,
    targetType = this.targetType,
    targetBatchIds = this.targetBatchIds,
    createdAt = this.createdAt,
    isActive = this.isActive,
    lastModified = this.lastModified
)

fun Announcement.toEntity() = AnnouncementEntity(
    announcementId = this.announcementId,
    adminId = this.adminId,
    title = this.title,
    message = this.message,
    imageFileId = this.imageFileId,
    targetType = this.targetType,
    targetBatchIds = this.targetBatchIds,
    createdAt = this.createdAt,
    isActive = this.isActive,
    lastModified = this.lastModified
)

/**
 * Splits the stored batch ids on commas, trims each piece and keeps only those that parse as Int;
 * "3, 7,x" becomes [3, 7], and "" becomes an empty list, not null. isActive is written back as 1
 * or 0.
 */
fun Announcement.toDto() = AnnouncementDto(
    announcementId = this.announcementId,
    adminId = this.adminId,
    title = this.title,
    message = this.message,
    imageFileId = this.imageFileId,
    targetType = this.targetType,
    targetBatchIds = this.targetBatchIds?.split(",")?.mapNotNull { it.trim().toIntOrNull() },
    createdAt = this.createdAt,
    isActive = if (this.isActive) 1 else 0,
    lastModified = this.lastModified
)

fun AnnouncementDto.toDomain() = Announcement(
    announcementId = this.announcementId,
    adminId = this.adminId,
    title = this.title,
    message = this.message,
    imageFileId = this.imageFileId,
    targetType = this.targetType,
    targetBatchIds = this.targetBatchIds?.joinToString(","),
    createdAt = this.createdAt,
    isActive = this.isActive == 1,
    lastModified = this.lastModified
)

////////////////////////////////////////////////
// _________ Poll _________ //
////////////////////////////////////////////////

fun PollDto.toEntity() = PollEntity(
    pollId = this.pollId,
    adminId = this.adminId,
    question = this.question,
    targetType = this.targetType,
    targetBatchIds = this.targetBatchIds?.joinToString(","),
    showResultsToStudents = this.showResultsToStudents == 1,
    endDate = this.endDate?.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    createdAt = this.createdAt,
    lastModified = this.lastModified
)

/**
 * The !! means a PollEntity with a null pollId throws NullPointerException. The entity's endDate
 * and showResultsToStudents were already converted by PollDto.toEntity, which parses endDate with
 * the SQL date format, so they are copied as they are.
 */
fun PollEntity.toDomain() = Poll(
    pollId = this.pollId!!,
    adminId = this.adminId,
    question = this.question,
    targetType = this.targetType,
    targetBatchIds = this.targetBatchIds,
    showResultsToStudents = this.showResultsToStudents,
    endDate = this.endDate,
    createdAt = this.createdAt,
    lastModified = this.lastModified
)

////////////////////////////////////////////////
// _________ PollOption _________ //
////////////////////////////////////////////////

fun PollOptionDto.toEntity() = PollOptionEntity(
    pollOptionId = this.pollOptionId,
    adminId = this.adminId,
    pollId = this.pollId,
    optionText = this.optionText,
    sortOrder = this.sortOrder,
    lastModified = this.lastModified
)

/**
 * pollOptionId must be non-null, or the !! throws; the other fields, including sortOrder, pass
 * through unchanged.
 */
fun PollOptionEntity.toDomain() = PollOption(
    pollOptionId = this.pollOptionId!!,
    adminId = this.adminId,
    pollId = this.pollId,
    optionText = this.optionText,
    sortOrder = this.sortOrder,
    lastModified = this.lastModified
)

////////////////////////////////////////////////
// _________ PollVote _________ //
////////////////////////////////////////////////

fun PollVoteDto.toEntity() = PollVoteEntity(
    pollVoteId = this.pollVoteId,
    adminId = this.adminId,
    pollId = this.pollId,
    studentId = this.studentId,
    selectedPollOptionId = this.selectedPollOptionId,
    votedAt = this.votedAt,
    lastModified = this.lastModified
)

/**
 * Requires a non-null pollVoteId; the poll, student and selected option ids are copied as stored
 * without checking that they match.
 */
fun PollVoteEntity.toDomain() = PollVote(
    pollVoteId = this.pollVoteId!!,
    adminId = this.adminId,
    pollId = this.pollId,
    studentId = this.studentId,
    selectedPollOptionId = this.selectedPollOptionId,
    votedAt = this.votedAt,
    lastModified = this.lastModified
)

////////////////////////////////////////////////
// _________ PaymentConfirmation _________ //
////////////////////////////////////////////////

fun PaymentConfirmationDto.toEntity() = PaymentConfirmationEntity(
    confirmationId = this.confirmationId,
    adminId = this.adminId,
    studentId = this.studentId,
    batchId = this.batchId,
    screenshotFileId = this.screenshotFileId,
    verifiedStatus = this.verifiedStatus,
    uploadDate = this.uploadDate,
    reviewedDate = this.reviewedDate,
    lastModified = this.lastModified
)

/**
 * Throws NullPointerException on a null confirmationId; verifiedStatus and both dates are copied
 * in whatever form PaymentConfirmationDto.toEntity stored them.
 */
fun PaymentConfirmationEntity.toDomain() = PaymentConfirmation(
    confirmationId = this.confirmationId!!,
    adminId = this.adminId,
    studentId = this.studentId,
    batchId = this.batchId,
    screenshotFileId = this.screenshotFileId,
    verifiedStatus = this.verifiedStatus,
    uploadDate = this.uploadDate,
    reviewedDate = this.reviewedDate,
    lastModified = this.lastModified
)


////////////////////////////////////////////////
// _________ GalleryAlbum _________ //
////////////////////////////////////////////////

fun GalleryAlbumDto.toEntity() = GalleryAlbumEntity(
    albumId = this.albumId,
    adminId = this.adminId,
    title = this.title,
    description = this.description,
    date = this.date.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    coverImageId = this.coverImageId,
    lastModified = this.lastModified
)

////////////////////////////////////////////////
// _________ GalleryImage _________ //
////////////////////////////////////////////////

fun GalleryImageDto.toEntity() = GalleryImageEntity(
    imageId = this.imageId,
    adminId = this.adminId,
    albumId = this.albumId,
    fileId = this.fileId,
    caption = this.caption,
    uploadDate = this.uploadDate.getDateFromString(DateFormat.YYYY_MM_DD_SQL),
    lastModified = this.lastModified
)
