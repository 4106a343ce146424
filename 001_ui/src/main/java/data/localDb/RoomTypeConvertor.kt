/*
 * Gives Room conversions between stored columns and richer values: dates become epoch seconds, and
 * permission holders and lists become JSON text through the default Json instance. Both date
 * conversions use the device's current time zone, so a value written under one zone and read under
 * another may come back as a different day. The list readers handle bad text differently: string
 * and attachment lists fall back to empty, and late-fee slab lists fall back to null.
 */
package data.localDb

import androidx.room.TypeConverter

import data.domain.model.AttachmentFileInfo
import data.domain.model.LateFeeSlab
import data.domain.model.PermissionHolder

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class RoomTypeConvertor {

    @TypeConverter
    fun dateToLong(date: LocalDate): Long {
        // Stores the instant at the start of the date in the system zone, so each date maps to one
        // second; in UTC, for example, the day after the epoch day becomes 86400.
        return date.atStartOfDayIn(TimeZone.currentSystemDefault()).epochSeconds
    }

    @TypeConverter
    fun longToDate(l: Long): LocalDate {
        return Instant.fromEpochSeconds(l).toLocalDateTime(TimeZone.currentSystemDefault()).date
    }

    @TypeConverter
    fun stringToPermissionHolder(string: String): PermissionHolder {
        // Throws on malformed JSON, unlike the list readers below.
        return Json.decodeFromString(PermissionHolder.serializer(), string)
    }

    @TypeConverter
    fun permissionHolderToString(permissionHolder: PermissionHolder): String {
        return Json.encodeToString(PermissionHolder.serializer(), permissionHolder)
    }

    @TypeConverter
    fun stringListToString(list: List<String>?): String? {
        return if (list != null) Json.encodeToString(ListSerializer(String.serializer()), list) else null
    }

    @TypeConverter
    fun stringToStringList(string: String?): List<String> {
        return try {
            // Null or blank text gives an empty list, and any decode failure is also turned into
            // an empty list, so a null written by stringListToString reads back as empty, not
            // null.
            if (string == null || string.isBlank()) emptyList()
            else Json.decodeFromString(ListSerializer(String.serializer()), string)
        } catch (e: Exception) {
            emptyList()
        }
    }

    @TypeConverter
    fun lateFeeSlabListToString(list: List<LateFeeSlab>?): String? {
        return if (list != null) Json.encodeToString(ListSerializer(LateFeeSlab.serializer()), list) else null
    }

    @TypeConverter
    fun stringToLateFeeSlabList(string: String?): List<LateFeeSlab>? {
        // Null or blank text and decode failures both give null, which keeps absent slabs apart
        // from a stored empty list.
        if (string == null || string.isBlank()) return null
        return try {
            Json.decodeFromString(ListSerializer(LateFeeSlab.serializer()), string)
        } catch (e: Exception) {
            null
        }
    }

    @TypeConverter
    fun attachmentFileInfoListToString(list: List<AttachmentFileInfo>?): String? {
        return if (list != null) Json.encodeToString(ListSerializer(AttachmentFileInfo.serializer()), list) else null
    }

    @TypeConverter
    fun stringToAttachmentFileInfoList(string: String?): List<AttachmentFileInfo> {
        if (string == null || string.isBlank()) return emptyList()
        return try {
            Json.decodeFromString(ListSerializer(AttachmentFileInfo.serializer()), string)
        } catch (e: Exception) {
            // Fallback for data stored as a plain list of strings
            try {
                // Each decoded string becomes the first constructor argument, paired with the
                // fixed text "Attachment"; if this second decode also fails, the result is an
                // empty list.
                val oldList = Json.decodeFromString(ListSerializer(String.serializer()), string)
                oldList.map { AttachmentFileInfo(it, "Attachment") }
            } catch (e2: Exception) {
                emptyList()
            }
        }
    }
}
