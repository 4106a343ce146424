/*
 * Room row for a batch: caller-supplied id, image, name, active or closed status, optional start
 * time and active days, and last-modified time.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import data.localDb.enumPackage.ActiveCloseStatus

@Entity(tableName = "Batch")
data class BatchEntity(
    @PrimaryKey(autoGenerate = false)
    var batchId : Int?,
    var batchImage : Int,
    var batchName : String,
    var batchStatus: ActiveCloseStatus,
    var dayStartTime : Int?  = null,
    var activeDays : Int? = null,
    var lastModified : Long
)
