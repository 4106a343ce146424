/*
 * Groups the add, view and delete permissions into one serializable object.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when any of the three keys is missing.
 */
@Serializable
data class PermissionHolderDto(
    val add: PermissionDto = PermissionDto(),
    val view: PermissionDto = PermissionDto(),
    val delete: PermissionDto = PermissionDto()
)
