package com.jalletia.selnonor.backup

/**
 * Reports backup progress to the UI.
 * @param totalFiles total number of files to process
 * @param completedFiles number of files processed so far
 * @param currentFile name of the file currently being processed
 */
data class BackupProgress(
    val totalFiles: Int,
    val completedFiles: Int,
    val currentFile: String,
)
