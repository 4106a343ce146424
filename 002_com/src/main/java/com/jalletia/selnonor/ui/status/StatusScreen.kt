/*
 * Renders StatusViewModel's state as a scrolling column: an optional update notice, a setup
 * warning, labelled fields for backup times, the game's state and counts, a progress bar while a
 * backup runs, and action buttons. Every value comes from one collected state, so the screen
 * redraws whenever that state changes. Actions go back to the view model, except Settings, which
 * calls onOpenSettings.
 */
package com.jalletia.selnonor.ui.status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp

/**
 * Last and next backup, the game's state, a running backup's progress and the backup folder.
 */
@Composable
fun StatusScreen(
    viewModel: StatusViewModel,
    onOpenSettings: () -> Unit,
) {
    // Collected once here; every branch below reads this one snapshot.
    val uiState by viewModel.state.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Status", style = MaterialTheme.typography.headlineMedium)

        // The notice row is drawn only when updateInfo is non-null.
        uiState.updateInfo?.let { update ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "Version ${update.latestVersion} is available.",
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.weight(1f).padding(top = 10.dp),
                )
                OutlinedButton(onClick = { viewModel.openRelease() }) { Text("Download") }
            }
        }

        // The warning shows until the state reports the app as configured; Back Up Now stays
        // disabled for as long.
        if (!uiState.isConfigured) {
            Text(
                "Not set up yet: choose the WoW folder and a backup folder in Settings.",
                color = MaterialTheme.colorScheme.error,
            )
        }

        // A null lastBackupTime is shown as "Never".
        Field("Last backup", uiState.lastBackupTime ?: "Never")
        // The status text is green only when lastBackupSuccess is exactly true; false or null both
        // use the error colour.
        uiState.lastBackupStatus?.let { status ->
            Text(
                status,
                color = if (uiState.lastBackupSuccess == true) successColor() else MaterialTheme.colorScheme.error,
            )
        }
        // A null next time is shown as a dash.
        Field("Next backup", uiState.nextBackupTime ?: "—")
        Field(
            "WoW",
            when {
                // The game not running is checked first, so the force-backup setting only changes
                // the text while it runs.
                !uiState.isWoWRunning -> "Not running"
                uiState.forceBackupEnabled -> "Running (backups go ahead)"
                else -> "Running (backups are skipped)"
            },
        )
        Field("Backups kept", uiState.totalBackups.toString())
        Field("Backup folder", uiState.backupPath ?: "—")

        if (uiState.isBackupRunning) {
            val progress = uiState.backupProgress
            Text("Backing up…", color = MaterialTheme.colorScheme.primary)
            // A determinate bar needs a positive totalFiles; otherwise the division could be by
            // zero, so the bar is indeterminate instead.
            if (progress != null && progress.totalFiles > 0) {
                LinearProgressIndicator(
                    progress = { progress.completedFiles.toFloat() / progress.totalFiles },
                    modifier = Modifier.fillMaxWidth(),
                )
                Text(
                    "${progress.completedFiles} / ${progress.totalFiles}  ${progress.currentFile}",
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                )
            } else {
                // Indeterminate bar for when progress is null or the total is not yet known.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }

        HorizontalDivider()
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled while unconfigured or while a backup is already running, so a second backup
            // cannot be started from here.
            Button(
                onClick = { viewModel.backupNow() },
                enabled = uiState.isConfigured && !uiState.isBackupRunning,
            ) { Text("Back Up Now") }
            // Enabled only once a backup path is known.
            OutlinedButton(
                onClick = { viewModel.openBackupFolder() },
                enabled = uiState.backupPath != null,
            ) { Text("Open Folder") }
            OutlinedButton(onClick = onOpenSettings) { Text("Settings") }
        }
    }
}

/** Green for a successful backup, apart from the theme's error red; lighter on a dark surface. */
@Composable
private fun successColor(): Color =
    if (MaterialTheme.colorScheme.surface.luminance() < 0.5f) Color(0xFF81C784) else Color(0xFF2E7D32)

/**
 * One "label: value" line, with the label in the muted onSurfaceVariant colour.
 */
@Composable
private fun Field(label: String, value: String) {
    Row {
        Text("$label: ", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}
