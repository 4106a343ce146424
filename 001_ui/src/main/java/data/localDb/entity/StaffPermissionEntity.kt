/*
 * Room row for the StaffPermission table, linking one staffId to a PermissionHolder.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.domain.model.PermissionHolder

@Entity(tableName = "StaffPermission") // Naming the table specifically
data class StaffPermissionEntity(

    @PrimaryKey(autoGenerate = false)
    val permissionId: Int?,

    // Link to StaffEntity.staffId
    val staffId: Int,

    val permissions: PermissionHolder,

    val lastModified: Long
)
