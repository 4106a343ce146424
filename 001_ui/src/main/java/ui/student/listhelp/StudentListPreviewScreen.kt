/*
 * Shows a parsed student list for review and lets the user check, correct and import its rows. All
 * data comes from StudentListPreviewUiState, and every user action goes to
 * StudentListPreviewInterActor, so the composables here keep no screen state except edit drafts.
 * StudentListPreviewScreen shows a loading skeleton, an error with retry, or the list with a
 * summary card and an add bar. Each row is drawn by PreviewRow. EditSheet opens whenever
 * uiState.editing names an existing row index and sends its drafts back only through saveEdit.
 */
package ui.student.listhelp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.importing_students
import lorriza.composeapp.generated.resources.slh_add_n
import lorriza.composeapp.generated.resources.slh_already_added
import lorriza.composeapp.generated.resources.slh_class
import lorriza.composeapp.generated.resources.slh_edit_title
import lorriza.composeapp.generated.resources.slh_father
import lorriza.composeapp.generated.resources.slh_female
import lorriza.composeapp.generated.resources.slh_load_error
import lorriza.composeapp.generated.resources.slh_male
import lorriza.composeapp.generated.resources.slh_name
import lorriza.composeapp.generated.resources.slh_no_phone
import lorriza.composeapp.generated.resources.slh_phone
import lorriza.composeapp.generated.resources.slh_preview_hint
import lorriza.composeapp.generated.resources.slh_preview_talk
import lorriza.composeapp.generated.resources.slh_preview_title
import lorriza.composeapp.generated.resources.slh_preview_warn
import lorriza.composeapp.generated.resources.slh_retry
import lorriza.composeapp.generated.resources.slh_save
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.LorrizaBottomSheetDialog
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.kit.KitPrimaryButton
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.settings.components.RefreshingDataDialog
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/**
 * Stateless screen: what it shows depends only on uiState, and a change is seen only when the
 * caller passes a new uiState.
 */
@Composable
fun StudentListPreviewScreen(uiState: StudentListPreviewUiState, interActor: StudentListPreviewInterActor) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.slh_preview_title),
                onBack = remember(interActor) { interActor::backPress },
            )
            // The loading and error views take over only when rows is empty; if rows are already
            // present, the list stays visible while loading or after a load error.
            when {
                uiState.loading && uiState.rows.isEmpty() -> LoadingSkeleton(Modifier.weight(1f).fillMaxWidth())
                uiState.loadError != null && uiState.rows.isEmpty() -> EmptyState(
                    title = stringResource(Res.string.slh_load_error),
                    description = uiState.loadError,
                    modifier = Modifier.weight(1f),
                ) {
                    // Retry only calls interActor.retry; clearing loadError and reloading are left
                    // to whoever owns uiState.
                    Box(Modifier.padding(horizontal = 32.dp), contentAlignment = Alignment.TopStart) {
                        KitPrimaryButton(
                            text = stringResource(Res.string.slh_retry),
                            onClick = remember(interActor) { interActor::retry },
                        )
                    }
                }

                else -> {
                    // The status "imported" makes the list read-only: rows are disabled, the add
                    // bar is hidden and the summary card turns green with only the already-added
                    // line.
                    val imported = uiState.status == "imported"
                    Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                        LazyColumn(
                            modifier = Modifier.widthIn(max = 720.dp).fillMaxSize(),
                            contentPadding = PaddingValues(bottom = 16.dp),
                        ) {
                            // The header's String key cannot clash with the Int row keys used
                            // below.
                            item(key = "talk") {
                                // When the list is not imported, the summary holds the row count
                                // and a hint, plus a flagged warning only when flaggedCount > 0.
                                // listWarnings are appended in both cases. Example: 12 rows, 3
                                // flagged and 1 list warning give four lines.
                                val lines = buildList {
                                    if (imported) {
                                        add(stringResource(Res.string.slh_already_added))
                                    } else {
                                        add(stringResource(Res.string.slh_preview_talk, uiState.rows.size))
                                        add(stringResource(Res.string.slh_preview_hint))
                                        if (uiState.flaggedCount > 0)
                                            add(stringResource(Res.string.slh_preview_warn, uiState.flaggedCount))
                                    }
                                    addAll(uiState.listWarnings)
                                }
                                KitTalkCard(lines, Modifier.padding(16.dp), tint = if (imported) KitTints.green else null)
                            }
                            // Rows are keyed by row.index, so index must be unique within rows,
                            // because LazyColumn rejects duplicate keys. The callbacks are
                            // remembered per interActor and index so each row gets stable lambdas
                            // across recompositions.
                            items(uiState.rows, key = { it.index }) { row ->
                                PreviewRow(
                                    row = row,
                                    enabled = !imported,
                                    onToggle = remember(interActor, row.index) {
                                        { interActor.toggle(row.index) }
                                    },
                                    onEdit = remember(interActor, row.index) {
                                        { interActor.edit(row.index) }
                                    },
                                )
                            }
                        }
                    }
                    // The add bar appears only before import and sits below the weighted list, so
                    // it stays pinned at the bottom.
                    if (!imported) {
                        Column(
                            modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // An add failure shows as a red card directly above the button.
                            uiState.addError?.let { KitTalkCard(listOf(it), tint = KitTints.red) }
                            // The label shows checkedCount. The button is disabled when nothing is
                            // checked or an add is already running, which blocks a second add
                            // while the progress dialog is up.
                            KitPrimaryButton(
                                text = stringResource(Res.string.slh_add_n, uiState.checkedCount),
                                enabled = uiState.checkedCount > 0 && !uiState.adding,
                                onClick = remember(interActor) { interActor::add },
                            )
                        }
                    }
                }
            }
        }
    }

    // editing holds a row's index value, not its position in the list. If no row has that index,
    // no sheet is shown.
    val editingRow = uiState.editing?.let { index -> uiState.rows.firstOrNull { it.index == index } }
    if (editingRow != null) {
        EditSheet(editingRow, uiState.editError, interActor)
    }
    // The progress dialog is drawn after the main layout, so it covers the screen for as long as
    // adding is true.
    if (uiState.adding) {
        RefreshingDataDialog(
            title = stringResource(Res.string.importing_students),
            assetFileName = "document_proccessing_lottie.json",
        )
    }
}

/**
 * Offers two tap targets: the whole row opens the editor, and the round checkbox area toggles
 * selection. Both are disabled when enabled is false. Because the checkbox's clickable is nested
 * inside the row's, a tap on the box toggles instead of opening the editor.
 */
@Composable
internal fun PreviewRow(row: StudentListRow, enabled: Boolean, onToggle: () -> Unit, onEdit: () -> Unit) {
    // The same orange tint is used for every warning chip in the row.
    val requiredTint = KitTints.orange
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onEdit)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier.size(44.dp).clip(RoundedCornerShape(50)).clickable(enabled = enabled, onClick = onToggle),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = if (row.checked) Icons.Outlined.CheckBox else Icons.Outlined.CheckBoxOutlineBlank,
                contentDescription = null,
                tint = if (row.checked) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight,
            )
        }
        Column(Modifier.weight(1f).padding(start = 4.dp, top = 4.dp)) {
            // Unchecked rows show their name in the light text color, so excluded students read as
            // dimmed.
            Text(
                text = row.name,
                color = if (row.checked) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.medium.small,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // The detail line joins father, phone and class with " · " and drops blank parts. A
            // blank phone is first replaced by the no-phone text, so a missing number stays
            // visible. Example: father "", phone "" and standard "5" give the no-phone text, then
            // " · 5".
            val noPhone = stringResource(Res.string.slh_no_phone)
            val detail = listOf(
                row.father, row.phone.ifBlank { noPhone }, row.standard,
            ).filter { it.isNotBlank() }.joinToString(" · ")
            Text(
                text = detail,
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Each row warning becomes its own orange chip with an icon, stacked under the detail
            // line.
            for (w in row.warnings) {
                Row(
                    modifier = Modifier.padding(top = 4.dp).clip(RoundedCornerShape(8.dp))
                        .background(requiredTint.soft).padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Outlined.WarningAmber, contentDescription = null,
                        modifier = Modifier.size(14.dp), tint = requiredTint.solid,
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(w, color = requiredTint.solid, style = LorrizaAppTheme.textStyles.normal.extraSmall)
                }
            }
        }
    }
}

/**
 * Holds the edited values as local drafts and sends them only on save, so the shown row does not
 * change while typing.
 */
@Composable
private fun EditSheet(row: StudentListRow, error: String?, interActor: StudentListPreviewInterActor) {
    // The drafts are remembered per row.index. Opening another row resets them from that row,
    // while updates to the same row's data do not overwrite what the user has typed.
    var name by remember(row.index) { mutableStateOf(row.name) }
    var father by remember(row.index) { mutableStateOf(row.father) }
    var phone by remember(row.index) { mutableStateOf(row.phone) }
    var standard by remember(row.index) { mutableStateOf(row.standard) }
    var gender by remember(row.index) { mutableStateOf(row.gender) }

    // Dismissing calls closeEdit without saving, so unsaved drafts are lost.
    LorrizaBottomSheetDialog(onDismiss = remember(interActor) { interActor::closeEdit }) {
        Column(
            modifier = Modifier.fillMaxWidth().bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                .verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(Res.string.slh_edit_title),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                modifier = Modifier.padding(end = 32.dp),
            )
            // The save error from uiState appears only under the name field, whatever part of the
            // edit it concerns.
            LorrizaInputField(
                value = name,
                onValueChange = { name = it },
                label = stringResource(Res.string.slh_name), error = error,
            )
            LorrizaInputField(
                value = father,
                onValueChange = { father = it },
                label = stringResource(Res.string.slh_father),
            )
            // Filtering runs on every change, so pasted text is cleaned too. Example: "+91-98 76"
            // becomes "+9198 76". The 16-character cap applies after filtering.
            LorrizaInputField(
                value = phone,
                // Keep only digits, '+' and spaces, capped at 16 characters
                onValueChange = { phone = it.filter { c -> c.isDigit() || c == '+' || c == ' ' }.take(16) },
                label = stringResource(Res.string.slh_phone),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
            LorrizaInputField(
                value = standard,
                onValueChange = { standard = it },
                label = stringResource(Res.string.slh_class),
            )
            // The gender chips work as a toggle pair: tapping the selected chip clears gender to
            // "", so the value is always "Male", "Female" or "".
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                KitChip(
                    text = stringResource(Res.string.slh_male), selected = gender == "Male",
                    onClick = { gender = if (gender == "Male") "" else "Male" },
                )
                KitChip(
                    text = stringResource(Res.string.slh_female), selected = gender == "Female",
                    onClick = { gender = if (gender == "Female") "" else "Female" },
                )
            }
            // Save sends every draft with the row's index and does not close the sheet itself; the
            // sheet stays open until uiState.editing no longer matches a row.
            KitPrimaryButton(
                text = stringResource(Res.string.slh_save),
                onClick = {
                    interActor.saveEdit(
                        row.index,
                        StudentListEdit(
                            name = name, father = father, phone = phone,
                            standard = standard, gender = gender,
                        ),
                    )
                },
            )
        }
    }
}
