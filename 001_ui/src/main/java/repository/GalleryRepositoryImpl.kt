/*
 * Keeps gallery albums and images in sync between the local database DAO and a remote HTTP API.
 * Read methods pass DAO flows through, mapping each entity to a domain model. Each write builds a
 * JSON body and posts it inside executeSafeFlow, whose localAction takes the decoded response and
 * applies the same change to the local tables. Upserts stamp today's date and a zero lastModified,
 * then overwrite the id and lastModified with the server's acknowledgement before storing. Every
 * request reads adminId and instituteCode from SharePref with !!, so both must be set before any
 * write flow is collected.
 */
package repository

import data.domain.model.GalleryAlbum
import data.domain.model.GalleryImage
import data.domain.toDomain
import data.domain.toEntity
import data.localDb.dao.DatabaseDao
import data.network.DataState
import data.network.SyncOnWriteResponse
import data.network.LorrizaResponse
import data.network.UpsertData
import data.network.executeSafeFlow
import data.network.getDeleteJsonObject
import data.network.dto.GalleryAlbumDto
import data.network.dto.GalleryImageDto
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.DateFormat
import utils.SharePref
import utils.staffData
import utils.getStringFromDate
import utils.newLocalDate

class GalleryRepositoryImpl(
    private val localDatabase: LocalDatabase,
    private val client: HttpClient,
    private val sharePref: SharePref
) : GalleryRepository {

    /**
     * Fetched once at construction and shared by every read and every local write below.
     */
    private val databaseDao: DatabaseDao = localDatabase.databaseDao()

    /**
     * Each emission of the DAO flow is converted item by item, so an empty table emits an empty
     * list rather than nothing.
     */
    override fun collectAllAlbums(): Flow<List<GalleryAlbum>> =
        databaseDao.collectAllAlbums().map { list -> list.map { it.toDomain() } }

    override fun collectAllImages(): Flow<List<GalleryImage>> =
        databaseDao.collectAllImages().map { list -> list.map { it.toDomain() } }

    override fun collectImagesForAlbum(albumId: Int): Flow<List<GalleryImage>> =
        databaseDao.collectImagesForAlbum(albumId).map { list -> list.map { it.toDomain() } }

    override fun upsertAlbum(
        adminId: Int,
        albumId: Int,
        title: String,
        description: String?,
        coverImageId: String?
    ): Flow<DataState<UpsertData>> {
        // creatingDate is today's local date in SQL date format, and lastModified is 0 because the
        // localAction replaces it with the server's value.
        val albumDto = GalleryAlbumDto(
            id = albumId,
            adminId = adminId,
            title = title,
            description = description,
            creatingDate = getStringFromDate(newLocalDate(), DateFormat.YYYY_MM_DD_SQL),
            coverImageId = coverImageId,
            lastModified = 0
        )
        return executeSafeFlow(
            {
                // Read inside the request block, so a missing adminId or instituteCode throws
                // there rather than while the DTO above is built.
                val shareAdminId = sharePref.adminId!!
                val shareInstituteCode = sharePref.instituteCode!!
                // staffData may be null, and then staffId goes out as JSON null.
                val staffData = sharePref.currentUser.staffData
                val response = client.post("upsert/galleryAlbum") {
                    // The record is sent both as "after" and as "data"; "before" is always null
                    setBody<JsonElement>(
                        buildJsonObject {
                            put("adminId", shareAdminId)
                            put("staffId", staffData?.staffId)
                            put("instituteCode", shareInstituteCode)
                            put("before", JsonNull)
                            put("after", Json.encodeToJsonElement(GalleryAlbumDto.serializer(), albumDto))
                            put("data", Json.encodeToJsonElement(GalleryAlbumDto.serializer(), albumDto))
                        }
                    )
                }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
                // The whole wrapper is returned, and the localAction below copies the ack's id and
                // lastModified into the DTO before insertAlbum. For example, an ack with id 42 and
                // lastModified 1700 stores the row under 42, whatever albumId the caller passed.
                response
            },
            localAction = { response ->
                val upsertData = response.ack
                databaseDao.insertAlbum(
                    albumDto.copy(
                        id = upsertData.id,
                        lastModified = upsertData.lastModified
                    ).toEntity()
                )
                upsertData
            }
        )
    }

    override fun upsertImage(
        adminId: Int,
        albumId: Int,
        fileId: String,
        caption: String?
    ): Flow<DataState<UpsertData>> {
        // imageId is fixed at 0 and the caller cannot supply one, so the stored row's key always
        // comes from the server's ack.
        val imageDto = GalleryImageDto(
            imageId = 0,
            adminId = adminId,
            albumId = albumId,
            fileId = fileId,
            caption = caption,
            uploadDate = getStringFromDate(newLocalDate(), DateFormat.YYYY_MM_DD_SQL),
            lastModified = 0
        )
        return executeSafeFlow(
            {
                // These are the same session reads as in upsertAlbum, and a missing adminId or
                // instituteCode throws inside this block.
                val shareAdminId = sharePref.adminId!!
                val shareInstituteCode = sharePref.instituteCode!!
                val staffData = sharePref.currentUser.staffData
                val response = client.post("upsert/galleryImage") {
                    setBody<JsonElement>(
                        buildJsonObject {
                            put("adminId", shareAdminId)
                            put("staffId", staffData?.staffId)
                            put("instituteCode", shareInstituteCode)
                            put("before", JsonNull)
                            put("after", Json.encodeToJsonElement(GalleryImageDto.serializer(), imageDto))
                            put("data", Json.encodeToJsonElement(GalleryImageDto.serializer(), imageDto))
                        }
                    )
                }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
                // The localAction stores the image through insertImage with the ack's id and
                // lastModified, and returns the ack as the flow's data.
                response
            },
            localAction = { response ->
                val upsertData = response.ack
                databaseDao.insertImage(
                    imageDto.copy(
                        imageId = upsertData.id,
                        lastModified = upsertData.lastModified
                    ).toEntity()
                )
                upsertData
            }
        )
    }

    /**
     * The body holds only the id and the session identity fields, built by getDeleteJsonObject.
     * Locally the album is removed through deleteAlbumWithCascade using the caller's albumId, not
     * an id from the ack.
     */
    override fun deleteAlbum(albumId: Int): Flow<DataState<UpsertData>> = executeSafeFlow(
        {
            val shareAdminId = sharePref.adminId!!
            val shareInstituteCode = sharePref.instituteCode!!
            val staffData = sharePref.currentUser.staffData
            // staffId may be null here as well, and getDeleteJsonObject receives it as null.
            val body = albumId.getDeleteJsonObject(
                instituteCode = shareInstituteCode,
                adminId = shareAdminId,
                staffId = staffData?.staffId
            )
            val response = client.post("delete/galleryAlbum") {
                setBody(body)
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
            response
        },
        localAction = { response ->
            val upsertData = response.ack
            databaseDao.deleteAlbumWithCascade(albumId)
            upsertData
        }
    )

    /**
     * Mirrors deleteAlbum, but locally it removes a single image row by the caller's imageId; the
     * ack is only passed through as the result.
     */
    override fun deleteImage(imageId: Int): Flow<DataState<UpsertData>> = executeSafeFlow(
        {
            val shareAdminId = sharePref.adminId!!
            val shareInstituteCode = sharePref.instituteCode!!
            val staffData = sharePref.currentUser.staffData
            val body = imageId.getDeleteJsonObject(
                instituteCode = shareInstituteCode,
                adminId = shareAdminId,
                staffId = staffData?.staffId
            )
            val response = client.post("delete/galleryImage") {
                setBody(body)
            }.body<LorrizaResponse<SyncOnWriteResponse<UpsertData>>>()
            response
        },
        localAction = { response ->
            val upsertData = response.ack
            databaseDao.deleteImage(imageId)
            upsertData
        }
    )
}
