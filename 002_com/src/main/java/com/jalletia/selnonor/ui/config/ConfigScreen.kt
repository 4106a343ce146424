/*
 * Renders a desktop settings form that is bound to a ConfigViewModel. ConfigScreen collects the
 * view model's state and shows config values, plus errors and warnings looked up by string keys
 * such as "wowPath", "backupPath" and "folders". Most edits go straight to a matching view model
 * update method. The one exception is turning on force-backup, which first passes through a local
 * confirmation dialog. Save calls onSaved only when save() returns true, while Cancel calls
 * resetToSaved() before onCancel. The private helpers SectionHeader, PathField, CheckboxRow and
 * HistoryCountSelector lay out the pieces that repeat.
 */
package com.jalletia.selnonor.ui.config

import androidx.compose.foundation.ScrollbarStyle
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalletia.selnonor.config.AccentColor
import com.jalletia.selnonor.config.ThemeMode
import com.jalletia.selnonor.platform.AppDirectories
import com.jalletia.selnonor.platform.DesktopActions
import com.jalletia.selnonor.ui.components.ConfirmationDialog
import com.jalletia.selnonor.ui.components.pickFolder
import com.jalletia.selnonor.ui.components.TimePicker
import java.io.File

/**
 * Holds no config of its own: every value shown comes from viewModel.state, and every change goes
 * back through viewModel, so the form redraws only when the view model emits a new state.
 */
@Composable
fun ConfigScreen(
    viewModel: ConfigViewModel,
    onSaved: () -> Unit,
    onCancel: () -> Unit,
) {
    // collectAsState recomposes the screen on each new state, and config and errors are both taken
    // from that one uiState, so values and error messages always come from the same emission.
    val uiState by viewModel.state.collectAsState()
    val config = uiState.config
    val errors = uiState.errors

    // This one instance is shared by the scrolling Column and the scrollbar adapter below, so the
    // thumb tracks the content only while both use it.
    val scrollState = rememberScrollState()

    // remember keeps this flag across recompositions, but it is local to the screen and is not
    // part of the view model's state.
    var showForceBackupDialog by remember { mutableStateOf(false) }

    // The content Box takes weight(1f), so the button bar below keeps its natural height and stays
    // on screen however long the form grows.
    Column(modifier = Modifier.fillMaxSize()) {
        // Scrollable content area
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // padding comes after verticalScroll, so the 24dp inset scrolls along with the content
            // rather than staying fixed at the edges.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = "Settings",
                    style = MaterialTheme.typography.headlineMedium,
                )

                // --- WoW Installation ---
                SectionHeader("WoW Installation")

                // The text field is read-only, so this path changes only through Browse or
                // Auto-Detect; if pickFolder returns null, no update is sent.
                PathField(
                    label = "WoW install location",
                    value = config.wowInstallPath ?: "",
                    error = errors["wowPath"],
                    onBrowse = {
                        val folder = pickFolder(
                            title = "Select WoW Install Folder",
                            currentPath = config.wowInstallPath?.let { File(it) },
                        )
                        if (folder != null) viewModel.updateWoWPath(folder.absolutePath)
                    },
                )
                // Each key maps to a list, and every warning gets its own line; if the key is
                // absent, nothing is drawn.
                uiState.warnings["wowPath"]?.forEach { warning ->
                    Text(
                        text = warning,
                        color = MaterialTheme.colorScheme.tertiary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The folder status line appears only when a validation result exists and isValid
                // is true. Readability is checked before presence, so a readable folder shows
                // "found" and a present but unreadable one shows the "(not readable)" text.
                uiState.validation?.let { validation ->
                    if (validation.isValid) {
                        val wtfLabel = when {
                            validation.wtfReadable -> "WTF folder: found"
                            validation.hasWtf -> "WTF folder: found (not readable)"
                            else -> "WTF folder: not found"
                        }
                        val interfaceLabel = when {
                            validation.interfaceReadable -> "Interface folder: found"
                            validation.hasInterface -> "Interface folder: found (not readable)"
                            else -> "Interface folder: not found"
                        }
                        Text(
                            "$wtfLabel  |  $interfaceLabel",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // This click handler does not use a return value; any detected path reaches the
                // form only through a later state emission.
                OutlinedButton(onClick = { viewModel.detectWoWLocation() }) {
                    Text("Auto-Detect WoW Installation")
                }

                // --- Backup Settings ---
                SectionHeader("Backup Settings")

                // Follows the same pattern as the WoW path field, with errors read under the
                // "backupPath" key and a null picker result ignored.
                PathField(
                    label = "Backup destination",
                    value = config.backupPath ?: "",
                    error = errors["backupPath"],
                    onBrowse = {
                        val folder = pickFolder(
                            title = "Select Backup Destination",
                            currentPath = config.backupPath?.let { File(it) },
                        )
                        if (folder != null) viewModel.updateBackupPath(folder.absolutePath)
                    },
                )

                // Time picker
                Text("Daily backup time", style = MaterialTheme.typography.bodyMedium)
                // Each change goes straight to updateBackupTime; the picker is fixed at 240dp
                // wide.
                TimePicker(
                    timeOfDay = config.backupTimeOfDay,
                    onTimeChanged = { viewModel.updateBackupTime(it) },
                    modifier = Modifier.width(240.dp),
                )

                // Backup history count
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Backups to keep:", style = MaterialTheme.typography.bodyMedium)
                    Spacer(modifier = Modifier.width(8.dp))
                    // The selector limits only its own +/− steps to the range 1 to 30; it displays
                    // whatever count config holds.
                    HistoryCountSelector(
                        value = config.backupHistoryCount,
                        onValueChange = { viewModel.updateBackupHistoryCount(it) },
                    )
                }

                // Allow backup while WoW is running
                CheckboxRow(
                    checked = config.forceBackupWhileRunning,
                    onCheckedChange = { newValue ->
                        if (newValue) {
                            // Enabling does not reach the view model yet. Because checked comes
                            // from config, the box stays unchecked until the dialog's Enable is
                            // pressed. Disabling, in contrast, applies at once with no
                            // confirmation.
                            showForceBackupDialog = true
                        } else {
                            viewModel.updateForceBackup(false)
                        }
                    },
                    label = "Allow backup while WoW is running",
                )

                // --- Folders to Backup ---
                SectionHeader("Folders to Backup")

                // The folder-level error is shown once, above both folder checkboxes, rather than
                // beside either one.
                if (errors.containsKey("folders")) {
                    Text(
                        errors["folders"]!!,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // The WTF and Interface boxes toggle independently, and this screen itself does
                // not stop both from being unchecked.
                CheckboxRow(
                    checked = config.backupWtf,
                    onCheckedChange = { viewModel.updateBackupWtf(it) },
                    label = "WTF",
                    description = "Contains account settings, keybinds, macros, and addon saved variables.",
                )
                // Sends each change straight to updateBackupInterface, just as the WTF box does
                // with updateBackupWtf.
                CheckboxRow(
                    checked = config.backupInterface,
                    onCheckedChange = { viewModel.updateBackupInterface(it) },
                    label = "Interface",
                    description = "Contains installed addons.",
                )

                // --- Options ---
                SectionHeader("Options")

                // Like the other option rows, a click sends the new Boolean to the view model, and
                // the box redraws from the returned config.
                CheckboxRow(
                    checked = config.compressionEnabled,
                    onCheckedChange = { viewModel.updateCompression(it) },
                    label = "Compression",
                    description = "Compress backups to save disk space. Slightly slower backup/restore.",
                )
                CheckboxRow(
                    checked = config.notificationsEnabled,
                    onCheckedChange = { viewModel.updateNotifications(it) },
                    label = "Notifications",
                    description = "Show system notifications for backup events.",
                )
                CheckboxRow(
                    checked = config.runAtStartup,
                    onCheckedChange = { viewModel.updateRunAtStartup(it) },
                    label = "Run at startup",
                    description = "Launch WoW Backup automatically when you log in.",
                )

                // --- Appearance ---
                SectionHeader("Appearance")

                Text("Theme", style = MaterialTheme.typography.bodyMedium)
                // One segment is built per ThemeMode entry in declaration order, and
                // itemShape(index, size) rounds only the first and last segments.
                SingleChoiceSegmentedButtonRow {
                    ThemeMode.entries.forEachIndexed { index, mode ->
                        SegmentedButton(
                            selected = config.themeMode == mode,
                            onClick = { viewModel.updateThemeMode(mode) },
                            shape = SegmentedButtonDefaults.itemShape(index, ThemeMode.entries.size),
                        ) {
                            // This `when` is used as an expression over an enum, so it must cover
                            // every ThemeMode; a new entry will not compile until it gets a label
                            // here.
                            Text(
                                when (mode) {
                                    ThemeMode.SYSTEM -> "System"
                                    ThemeMode.LIGHT -> "Light"
                                    ThemeMode.DARK -> "Dark"
                                },
                            )
                        }
                    }
                }

                Text("Accent color", style = MaterialTheme.typography.bodyMedium)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Draws one 36dp circular swatch per AccentColor entry, filled with
                    // getSeedColor(). The clip comes before clickable, so the click ripple stays
                    // inside the circle. The selected swatch gets a 2dp onSurface border and a
                    // check mark.
                    AccentColor.entries.forEach { accent ->
                        val isSelected = config.accentColor == accent
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .background(accent.getSeedColor(), CircleShape)
                                .then(
                                    if (isSelected) Modifier.border(
                                        2.dp,
                                        MaterialTheme.colorScheme.onSurface,
                                        CircleShape,
                                    )
                                    else Modifier
                                )
                                .clickable { viewModel.updateAccentColor(accent) },
                            contentAlignment = Alignment.Center,
                        ) {
                            if (isSelected) {
                                // The check mark is drawn in the surface colour on top of the
                                // swatch's seed colour.
                                Text(
                                    "✓",
                                    color = MaterialTheme.colorScheme.surface,
                                    style = MaterialTheme.typography.labelLarge,
                                )
                            }
                        }
                    }
                }

                Text(
                    "Theme changes apply immediately.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Scroll indicator
            val adapter = rememberScrollbarAdapter(scrollState)
            // Sits inside the same Box as the scrolling column, aligned to its right edge at full
            // height. Its alpha rises from 0.3 to 0.6 on hover, with a 300ms hover duration.
            VerticalScrollbar(
                adapter = adapter,
                modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
                style = ScrollbarStyle(
                    minimalHeight = 48.dp,
                    thickness = 8.dp,
                    shape = RoundedCornerShape(4.dp),
                    hoverDurationMillis = 300,
                    unhoverColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f),
                    hoverColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                ),
            )
        }

        // Button bar (always visible)
        HorizontalDivider()
        // This bar lies outside the weighted scroll Box, so it does not scroll away with the form.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Hands AppDirectories.logsDir to DesktopActions.openFolder; this does not depend on,
            // or change, anything in the form.
            OutlinedButton(onClick = {
                DesktopActions.openFolder(
                    AppDirectories.logsDir
                )
            }) {
                Text("Open Logs")
            }

            // The weighted Spacer pushes Open Logs to the left edge while everything after it
            // stays on the right, even though the Row uses Arrangement.End.
            Spacer(modifier = Modifier.weight(1f))

            // The "Saved!" text shows only while the view model's saved flag is set.
            if (uiState.saved) {
                // Sits between the spacer and Cancel, and is padded 16dp at its end to keep it
                // clear of the buttons.
                Text(
                    "Saved!",
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.padding(end = 16.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // resetToSaved() is called before onCancel(), so the view model has been reset by the
            // time the caller reacts to the cancel.
            OutlinedButton(onClick = { viewModel.resetToSaved(); onCancel() }) {
                Text("Cancel")
            }
            Spacer(modifier = Modifier.width(8.dp))
            // When save() returns false, onSaved is skipped and the screen stays open, showing
            // whatever errors the new state carries beside the fields.
            Button(onClick = { if (viewModel.save()) onSaved() }) {
                Text("Save Settings")
            }
        }
    }

    // Force backup confirmation dialog
    if (showForceBackupDialog) {
        // Drawn outside the layout Column whenever the flag is set. Confirm sets
        // forceBackupWhileRunning to true and closes the dialog; dismiss only closes it, so the
        // checkbox stays unchecked.
        ConfirmationDialog(
            title = "Allow backup while WoW is running?",
            message = "Backing up while WoW is running may capture an inconsistent state. " +
                    "Saved variables and settings files may be partially written. " +
                    "Only enable this if you understand the risk.",
            confirmText = "Enable",
            onConfirm = {
                viewModel.updateForceBackup(true)
                showForceBackupDialog = false
            },
            onDismiss = { showForceBackupDialog = false },
        )
    }
}

/**
 * Its 8dp leading Spacer adds to the parent's 16dp item spacing, giving each section header a
 * larger gap above it than ordinary rows have.
 */
@Composable
private fun SectionHeader(title: String) {
    Column {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
        )
        HorizontalDivider(modifier = Modifier.padding(top = 4.dp))
    }
}

/**
 * Pairs a read-only, single-line text field with a Browse button. onValueChange does nothing, so
 * only onBrowse can lead to a new value. A non-null error both outlines the field as an error and
 * prints the message underneath.
 */
@Composable
private fun PathField(
    label: String,
    value: String,
    error: String?,
    onBrowse: () -> Unit,
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the field take all the width the Browse button does not use.
            OutlinedTextField(
                value = value,
                onValueChange = {},
                modifier = Modifier.weight(1f),
                label = { Text(label) },
                readOnly = true,
                isError = error != null,
                singleLine = true,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Button(onClick = onBrowse) { Text("Browse") }
        }
        if (error != null) {
            Text(
                error,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Top-aligns the checkbox with its text and pushes the text down 12dp so the label lines up with
 * the box. Only the checkbox itself is clickable, not the label. The description line appears only
 * when one is given.
 */
@Composable
private fun CheckboxRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    description: String? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
        Column(modifier = Modifier.padding(top = 12.dp)) {
            Text(label, style = MaterialTheme.typography.bodyMedium)
            if (description != null) {
                Text(
                    description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Each button sends value ± 1 to onValueChange, and the buttons disable at the ends of the range.
 * For example, at 1 the minus button is disabled and plus sends 2, while at 30 plus is disabled
 * and minus sends 29. Steps always follow the value passed in, so the caller decides what is
 * stored.
 */
@Composable
private fun HistoryCountSelector(
    value: Int,
    onValueChange: (Int) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OutlinedButton(
            onClick = { onValueChange(value - 1) },
            enabled = value > 1,
        ) { Text("−") }
        Text(
            value.toString(),
            modifier = Modifier.width(32.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
        OutlinedButton(
            onClick = { onValueChange(value + 1) },
            enabled = value < 30,
        ) { Text("+") }
    }
}
