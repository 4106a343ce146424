/*
 * Serializable record pairing a staff id and an admin id with a PermissionHolder and a
 * lastModified value, using matching JSON keys.
 */
package data.network.dto

import data.domain.model.PermissionHolder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only permissionId has a default (null), so decoding tolerates its absence; every other key must
 * be present.
 */
@Serializable
data class StaffPermissionDto(
    @SerialName("permissionId")
    val permissionId: Int? = null,
    @SerialName("adminId")
    val adminId: Int,
    @SerialName("staffId")
    val staffId: Int,
    @SerialName("permissions")
    val permissions: PermissionHolder,
    @SerialName("lastModified")
    val lastModified: Long
)
