/*
 * Returns the file storage usage response it is given, unchanged and not copied.
 */
package repository

internal class FileStorageUsagePassThrough {
    suspend operator fun invoke(usage: FileStorageUsageResponse): FileStorageUsageResponse = usage
}
