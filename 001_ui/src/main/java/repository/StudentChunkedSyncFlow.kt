/*
 * Runs a student's data sync as a cold Flow of DataState<SyncProgressInfo>, so nothing happens
 * until it is collected and each collection starts over. It reads per-table last-modified values
 * and the student's batch ids from the local DAO, then asks the server for counts for all tables
 * in one request. It then pages through each table whose count is above zero and hands every page
 * to the repository for storage. Progress is emitted after each stored page. The flow ends with a
 * success value, or with a failure value if any request or step throws; cancellation is rethrown
 * instead.
 */
package repository

import data.localDb.entity.DeletedRowEntity
import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.ChunkedDataResponse
import data.network.dto.StudentChunkedDataRequest
import data.network.dto.StudentMultipleTableCountsRequest
import data.network.dto.SyncProgressInfo
import data.network.dto.SyncTableName
import data.network.dto.TableCountResult
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock

/**
 * adminId, instituteCode and studentId go into every request; clearDatabase drops DELETED_ROWS
 * from the sync and writes a DeletedRowEntity first.
 */
fun StudentChunkedSyncFlow(
    studentId: Int,
    clearDatabase: Boolean,
    repository: StudentAuthRepositoryImpl,
    adminId: Int,
    instituteCode: String
): Flow<DataState<SyncProgressInfo>> = flow {
    println("DEBUG StudentSync: Starting chunked sync for studentId=$studentId")
    // This first loading state has zero totals and is emitted before any database or network work.
    emit(
        DataState.loading(
            SyncProgressInfo(
                "Starting",
                overallProgress = 0,
                currentTableIndex = 0,
                totalTables = 0
            )
        )
    )

    try {
        // 1. Clear database if needed
        if (clearDatabase) {
            // Built from 0, -1 and the current time in epoch seconds, and upserted before any
            // counts or chunks are requested.
            val deletedRows = DeletedRowEntity(
                0,
                -1,
                Clock.System.now().epochSeconds
            )
            repository.databaseDao.upsertDeletedRows(listOf(deletedRows))
        }

        // 2. Prepare request data
        val lastModifiedDto = repository.databaseDao.getLastModifiedDto()
        // These batch ids go into the counts request and into every chunk request.
        val studentBatchIds = repository.databaseDao.getStudentBatchIds(studentId)

        // Tables are synced in this order, because the filters below keep list order: STUDENTS
        // first, DELETED_ROWS last when it is included.
        val allTables = listOf(
            SyncTableName.STUDENTS,
            SyncTableName.ANNOUNCEMENTS,
            SyncTableName.ATTENDANCE,
            SyncTableName.BATCHES,
            SyncTableName.BATCH_STUDENT_RELATIONS,
            SyncTableName.CLASS_WORK,
            SyncTableName.EXAMS,
            SyncTableName.EXAM_CONTAINERS,
            SyncTableName.EXAM_SERIES,
            SyncTableName.SUBJECT,
            SyncTableName.SECTION,
            SyncTableName.PERIOD_DEFINITIONS,
            SyncTableName.TIMETABLE_SLOTS,
            SyncTableName.HOME_WORK,
            SyncTableName.HOME_WORK_CONTAINERS,
            SyncTableName.FEE_CATEGORIES,
            SyncTableName.FEE_STUDENT_RELATIONS,
            SyncTableName.FEE_PAYMENTS,
            SyncTableName.FEE_RECEIPTS,
            SyncTableName.INSTALLMENTS,
            SyncTableName.SETTINGS,
            SyncTableName.STAFF,
            SyncTableName.PRODUCTS,
            SyncTableName.PRODUCT_ORDERS,
            SyncTableName.GALLERY_ALBUMS,
            SyncTableName.GALLERY_IMAGES,
            SyncTableName.FITNESS_TESTS,
            SyncTableName.CUSTOM_FIELDS,
            SyncTableName.POLLS,
            SyncTableName.POLL_OPTIONS,
            SyncTableName.POLL_VOTES,
            SyncTableName.PAYMENT_CONFIRMATION,
            SyncTableName.CALENDAR_ENTRIES,
            SyncTableName.LEAVES,
            SyncTableName.STUDY_MATERIALS,
            SyncTableName.LATE_FEE_RULES,
            SyncTableName.DELETED_ROWS
        )

        // With clearDatabase true, 36 of the 37 tables are requested and no deleted-row data is
        // fetched.
        val tablesToSync = if (clearDatabase) {
            allTables.filter { it != SyncTableName.DELETED_ROWS }
        } else {
            allTables
        }

        // Keyed by the tables' string names. Nullable DTO fields fall back to 0L, and SETTINGS is
        // always sent as 0L whatever is stored locally. The whole map goes in the counts request
        // even when DELETED_ROWS is excluded, and each chunk request looks up only its own table's
        // entry.
        val lastModifiedMap = mapOf(
            SyncTableName.STUDENTS.tableName to lastModifiedDto.student,
            SyncTableName.ANNOUNCEMENTS.tableName to (lastModifiedDto.announcement ?: 0L),
            SyncTableName.ATTENDANCE.tableName to lastModifiedDto.attendance,
            SyncTableName.BATCHES.tableName to lastModifiedDto.batch,
            SyncTableName.BATCH_STUDENT_RELATIONS.tableName to lastModifiedDto.batchStudentRelation,
            SyncTableName.CLASS_WORK.tableName to lastModifiedDto.classWork,
            SyncTableName.EXAMS.tableName to lastModifiedDto.exam,
            SyncTableName.EXAM_CONTAINERS.tableName to lastModifiedDto.examContainer,
            SyncTableName.EXAM_SERIES.tableName to (lastModifiedDto.examSeries
                ?: 0L),
            SyncTableName.SUBJECT.tableName to (lastModifiedDto.subject
                ?: 0L),
            SyncTableName.SECTION.tableName to (lastModifiedDto.section
                ?: 0L),
            SyncTableName.PERIOD_DEFINITIONS.tableName to (lastModifiedDto.periodDefinition
                ?: 0L),
            SyncTableName.TIMETABLE_SLOTS.tableName to (lastModifiedDto.timetableSlot
                ?: 0L),
            SyncTableName.HOME_WORK.tableName to lastModifiedDto.homeWork,
            SyncTableName.HOME_WORK_CONTAINERS.tableName to lastModifiedDto.homeWorkContainer,
            SyncTableName.FEE_CATEGORIES.tableName to lastModifiedDto.feeCategory,
            SyncTableName.FEE_STUDENT_RELATIONS.tableName to lastModifiedDto.feeStudentRelation,
            SyncTableName.FEE_PAYMENTS.tableName to lastModifiedDto.feePayment,
            SyncTableName.FEE_RECEIPTS.tableName to lastModifiedDto.feeReceipt,
            SyncTableName.INSTALLMENTS.tableName to lastModifiedDto.installment,
            SyncTableName.SETTINGS.tableName to 0L,
            SyncTableName.STAFF.tableName to lastModifiedDto.staff,
            SyncTableName.PRODUCTS.tableName to (lastModifiedDto.products
                ?: 0L),
            SyncTableName.PRODUCT_ORDERS.tableName to (lastModifiedDto.productOrders
                ?: 0L),
            SyncTableName.GALLERY_ALBUMS.tableName to (lastModifiedDto.galleryAlbums
                ?: 0L),
            SyncTableName.GALLERY_IMAGES.tableName to (lastModifiedDto.galleryImages
                ?: 0L),
            SyncTableName.FITNESS_TESTS.tableName to (lastModifiedDto.fitnessTests
                ?: 0L),
            SyncTableName.CUSTOM_FIELDS.tableName to (lastModifiedDto.customField
                ?: 0L),
            SyncTableName.POLLS.tableName to (lastModifiedDto.poll ?: 0L),
            SyncTableName.POLL_OPTIONS.tableName to (lastModifiedDto.pollOption
                ?: 0L),
            SyncTableName.POLL_VOTES.tableName to (lastModifiedDto.pollVote
                ?: 0L),
            SyncTableName.PAYMENT_CONFIRMATION.tableName to (lastModifiedDto.paymentConfirmation
                ?: 0L),
            SyncTableName.CALENDAR_ENTRIES.tableName to (lastModifiedDto.calendarEntry
                ?: 0L),
            SyncTableName.LEAVES.tableName to (lastModifiedDto.leaveRequest
                ?: 0L),
            SyncTableName.STUDY_MATERIALS.tableName to (lastModifiedDto.studyMaterial
                ?: 0L),
            SyncTableName.LATE_FEE_RULES.tableName to (lastModifiedDto.lateFeeRule
                ?: 0L),
            SyncTableName.DELETED_ROWS.tableName to lastModifiedDto.deletedRows
        )

        println("DEBUG StudentSync: Fetching counts for ${tablesToSync.size} tables")

        // 3. Get all table counts in single request
        val countsRequest = StudentMultipleTableCountsRequest(
            adminId = adminId,
            instituteCode = instituteCode,
            studentId = studentId,
            studentBatchIds = studentBatchIds,
            tableNames = tablesToSync.map { it.tableName },
            lastModified = lastModifiedMap
        )

        // One POST returns a map from table name to TableCountResult for every requested table.
        val countsResponse = repository.client.post("sync/getStudentMultipleTableCounts") {
            setBody(countsRequest)
        }.body<LorrizaResponse<Map<String, TableCountResult>>>()

        // Any statusCode other than 1, or missing data, throws here, and the catch at the end
        // turns that into a failure emission.
        if (countsResponse.statusCode != 1 || countsResponse.data == null) {
            throw Exception(countsResponse.message ?: "Failed to get table counts")
        }

        val counts = countsResponse.data!!

        // 4. Calculate total records
        val activeTables = tablesToSync.filter { table ->
            val tableCount = counts[table.tableName]
            // A table missing from the map or with a totalCount of 0 is skipped entirely, so no
            // chunk request is sent for it.
            tableCount != null && tableCount.totalCount > 0
        }

        // For example, counts of 1200 and 300 on the only two active tables give totalRecords =
        // 1500, the divisor for every overallProgress value.
        val totalRecords = activeTables.sumOf { counts[it.tableName]?.totalCount ?: 0 }
        var totalProcessed = 0

        println("DEBUG StudentSync: Found ${activeTables.size} active tables with $totalRecords total records")

        // With nothing to fetch, the flow reports completion at once and returns, which also skips
        // the announcement step below.
        if (totalRecords == 0) {
            emit(
                DataState.success(
                    SyncProgressInfo(
                        "Complete",
                        isComplete = true,
                        overallProgress = 100
                    )
                )
            )
            return@flow
        }

        // 5. Sync each table
        for ((index, table) in activeTables.withIndex()) {
            // tableTotal only feeds progress reporting. The paging loop ends on the server's
            // hasMore flag, not on this count.
            val tableTotal = counts[table.tableName]?.totalCount ?: 0
            var tableProcessed = 0
            var currentOffset = 0

            // overallProgress is an integer percentage that is truncated, not rounded. With
            // totalRecords 1500, 750 processed gives 50 and 1 processed gives 0.
            emit(
                DataState.loading(
                    SyncProgressInfo(
                        tableName = table.tableName,
                        currentCount = 0,
                        totalCount = tableTotal,
                        overallProgress = ((totalProcessed.toFloat() / totalRecords) * 100).toInt(),
                        currentTableIndex = index + 1,
                        totalTables = activeTables.size
                    )
                )
            )

            // Fetch all chunks
            while (true) {
                // Pages are requested 500 items at a time. The first offset is 0, and later
                // offsets come from the server's nextOffset, not from local arithmetic.
                val chunkRequest = StudentChunkedDataRequest(
                    adminId = adminId,
                    instituteCode = instituteCode,
                    studentId = studentId,
                    studentBatchIds = studentBatchIds,
                    tableName = table.tableName,
                    limit = 500,
                    offset = currentOffset,
                    lastModified = lastModifiedMap[table.tableName]
                )

                val chunkResponse =
                    repository.client.post("sync/studentChunkedData") {
                        setBody(chunkRequest)
                    }.body<LorrizaResponse<ChunkedDataResponse>>()

                // A failed chunk aborts the whole sync. The catch below turns it into
                // DataState.failure.
                if (chunkResponse.statusCode != 1 || chunkResponse.data == null) {
                    println("DEBUG StudentSync: Failed to fetch chunk for ${table.tableName}")
                    // The exception leaves the rest of the tables unsynced, and pages already
                    // stored stay stored.
                    throw Exception(chunkResponse.message ?: "Failed to fetch ${table.tableName}")
                }

                val data = chunkResponse.data!!
                val items = data.items

                if (items.isNotEmpty()) {
                    // Items are stored before the counters move, so if storage throws, progress
                    // never counts that page.
                    repository.processStudentChunkItems(table, items)

                    tableProcessed += items.size
                    totalProcessed += items.size

                    // If the server returns full pages of 500, a 1200-row table emits currentCount
                    // 500, 1000 and then 1200.
                    emit(
                        DataState.loading(
                            SyncProgressInfo(
                                tableName = table.tableName,
                                currentCount = tableProcessed,
                                totalCount = tableTotal,
                                overallProgress = ((totalProcessed.toFloat() / totalRecords) * 100).toInt(),
                                currentTableIndex = index + 1,
                                totalTables = activeTables.size
                            )
                        )
                    )
                }

                // Only hasMore decides whether to continue. A page with no items but hasMore true
                // still leads to another request at nextOffset.
                if (data.hasMore) {
                    currentOffset = data.nextOffset
                } else {
                    break
                }
            }
        }

        // 6. Update last viewed ID after sync
        if (repository.sharePref.lastViewedAnnouncementId == 0) {
            // Runs only while the stored value is still 0, and writes the latest announcement id
            // only when it is positive.
            val latestId = repository.databaseDao.getLatestAnnouncementId()
            if (latestId > 0) {
                repository.sharePref.lastViewedAnnouncementId = latestId
            }
        }

        // The final success reports both table index fields as the number of active tables.
        emit(
            DataState.success(
                SyncProgressInfo(
                    "Complete",
                    isComplete = true,
                    overallProgress = 100,
                    currentTableIndex = activeTables.size,
                    totalTables = activeTables.size
                )
            )
        )
    } catch (e: Exception) {
        // On the JVM, the coroutines CancellationException is this same class, so a cancelled
        // collector stops instead of receiving a failure state.
        if (e is CancellationException) throw e

        println("DEBUG StudentSync: Exception - ${e.message}")
        e.printStackTrace()
        // Every other exception, including status errors thrown above, ends the flow here with a
        // message prefixed by "Sync failed: ".
        emit(DataState.failure("Sync failed: ${e.message}"))
    }
}
