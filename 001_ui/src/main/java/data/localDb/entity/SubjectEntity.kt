/*
 * Room table Subject keeps one row with mutable fields per subject, keyed by a subjectId the
 * caller supplies.
 */
package data.localDb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on batchId lets queries that filter subjects by batch skip a full table scan.
 */
@Entity(
    tableName = "Subject",
    indices = [
        Index(value = ["batchId"])
    ],
)
data class SubjectEntity(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "subjectId") var subjectId: Int,

    @ColumnInfo(name = "adminId") var adminId: Int,

    @ColumnInfo(name = "batchId") var batchId: Int,

    @ColumnInfo(name = "name") var name: String,

    @ColumnInfo(name = "lastModified") var lastModified: Long
)
