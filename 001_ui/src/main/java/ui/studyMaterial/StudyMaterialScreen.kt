/*
 * Draws the study material list screen entirely from a StudyMaterialUiState and sends every user
 * action to a StudyMaterialInterActor, keeping no state of its own. Search edits, card taps, the
 * add button and dialog buttons all call interactor methods, and the next state redraws the
 * screen. Whether the user can add or delete decides card taps, edit icons, the add button and
 * what each card's subtitle shows. The material sheet and the delete confirmation dialog are
 * composed after the main layout, so they appear on top when showSheet is true or deleteId is set.
 */
package ui.studyMaterial

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all_students
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_material
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.no_materials
import lorriza.composeapp.generated.resources.no_materials_description
import lorriza.composeapp.generated.resources.no_materials_student_description
import lorriza.composeapp.generated.resources.once_you_delete_material_warning
import lorriza.composeapp.generated.resources.search_by_title_or_subject
import lorriza.composeapp.generated.resources.study_material
import lorriza.composeapp.generated.resources.study_material_add
import lorriza.composeapp.generated.resources.study_material_edit
import ui.common.AttachmentViewer
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ScreenLayout
import ui.kit.KitBarSearch
import ui.kit.KitAddFab
import ui.kit.KitIconSquare
import ui.kit.KitPageSearch
import ui.kit.KitTopBar
import ui.kit.KitTints
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.studyMaterial.common.StudyMaterialSheet
import ui.theme.LorrizaAppTheme
import data.domain.model.AttachmentFileInfo
import utils.formatFileSize
import utils.toRelativeDayString

/**
 * Stateless composable: everything shown comes from uiState, and each interaction goes through
 * interActor rather than changing anything locally.
 */
@Composable
fun StudyMaterialScreen(uiState: StudyMaterialUiState, interActor: StudyMaterialInterActor) {
    // Either permission counts as managing. With canAdd false and canDelete true, cards are still
    // tappable and show the edit icon, but the add button stays hidden.
    val manages = uiState.canAdd || uiState.canDelete

    ScreenLayout {
        // The column count is read inside ScreenLayout and passed to cardItems, so the card grid
        // follows whatever ScreenLayout supplies.
        val cols = localListColumns.current
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start
        ) {
            // The bar gets a search field only when materials exist; takeIf turns it into null for
            // an empty list, so there is nothing to search.
            KitTopBar(
                title = stringResource(Res.string.study_material),
                onBack = interActor::backPress,
                search = KitBarSearch(
                    uiState.searchQuery.orEmpty(),
                    stringResource(Res.string.search_by_title_or_subject),
                    interActor::updateSearchQuery
                ).takeIf { uiState.materials.isNotEmpty() }
            )

            // This field and the top bar's field share the same query text and the same
            // updateSearchQuery callback, so an edit in either one shows up in both on the next
            // state.
            if (uiState.materials.isNotEmpty()) {
                KitPageSearch(
                    KitBarSearch(
                        uiState.searchQuery.orEmpty(),
                        stringResource(Res.string.search_by_title_or_subject),
                        interActor::updateSearchQuery
                    ),
                    modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp)
                )
            }

            // weight(1f) gives the list all the height left below the bar and search, and
            // TopCenter centers the width-limited list while the add button overlays it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                // The bottom content padding uses the add-button clearance, so the last card can
                // scroll clear of the button.
                LazyColumn(
                    modifier = Modifier
                        .pageWidth()
                        .fillMaxSize(),
                    contentPadding = PaddingValues(
                        top = 12.dp,
                        bottom = kitFabClearance
                    )
                ) {
                    // The placeholder depends on filtered, not materials, so it also appears when
                    // a search matches nothing.
                    if (uiState.filtered.isEmpty()) {
                        item(key = "empty") {
                            Text(
                                text = when {
                                    // Materials exist but none match the search, so the
                                    // no_materials text is used; the other two branches cover a
                                    // truly empty list for managers and for students.
                                    uiState.materials.isNotEmpty() -> stringResource(Res.string.no_materials)
                                    uiState.canAdd -> stringResource(Res.string.no_materials_description)
                                    else -> stringResource(Res.string.no_materials_student_description)
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(24.dp),
                                color = LorrizaAppTheme.colors.textColorMedium,
                                textAlign = TextAlign.Center,
                                style = LorrizaAppTheme.textStyles.normal.small
                            )
                        }
                    }

                    // The "m_" prefix keeps card keys apart from the "empty" key, and keying by
                    // materialId lets rows keep their identity as the filter changes.
                    cardItems(uiState.filtered, key = { "m_${it.materialId}" }, columns = cols) { material ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .then(if (manages) Modifier.clickable { interActor::editMaterial.invoke(material) } else Modifier)
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                KitIconSquare(Icons.Outlined.Description, KitTints.blue)
                                Column(
                                    modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        text = material.title,
                                        color = LorrizaAppTheme.colors.textColorDark,
                                        style = LorrizaAppTheme.textStyles.medium.small,
                                        maxLines = 2,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    // A null or blank subject is dropped from the subtitle rather
                                    // than leaving an empty segment.
                                    val subject = material.subject?.takeIf { it.isNotBlank() }
                                    // Managers see who the material targets; students see size and upload date
                                    val target = if (manages) {
                                        (if (material.forAllBatches) stringResource(Res.string.all_students) else uiState.batchLabel(material)).takeIf { it.isNotBlank() }
                                    } else {
                                        // For students the second segment is the formatted file
                                        // size, and it is dropped if it formats to blank.
                                        formatFileSize(material.sizeBytes).takeIf { it.isNotBlank() }
                                    }
                                    // The upload day appears only for students and only when
                                    // createdAt is above zero; a null or zero timestamp is left
                                    // out.
                                    val uploaded = if (manages) null else material.createdAt?.takeIf { it > 0 }?.toRelativeDayString()
                                    // Null parts are skipped before joining. For example, subject
                                    // "Physics", target "2 MB" and an upload day give "Physics · 2
                                    // MB · " followed by the day, while only a target gives it
                                    // with no separator.
                                    val subtitle = listOfNotNull(subject, target, uploaded).joinToString(" · ")
                                    // If all three parts were null, the subtitle is empty and no
                                    // second line is drawn.
                                    if (subtitle.isNotEmpty()) {
                                        Text(
                                            text = subtitle,
                                            color = LorrizaAppTheme.colors.textColorLight,
                                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                            maxLines = 2,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                }
                                // The pencil has no click handler of its own; the tap on the whole
                                // card triggers editMaterial, so the icon only signals that the
                                // card can be edited.
                                if (manages) {
                                    Icon(
                                        imageVector = Icons.Outlined.Edit,
                                        contentDescription = stringResource(Res.string.study_material_edit),
                                        modifier = Modifier.size(20.dp),
                                        tint = LorrizaAppTheme.colors.textColorLight
                                    )
                                }
                            }
                            // The description has no line limit, unlike title and subtitle, and is
                            // shown only when it is not blank.
                            material.description?.takeIf { it.isNotBlank() }?.let {
                                Text(
                                    text = it,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 8.dp),
                                    color = LorrizaAppTheme.colors.textColorMedium,
                                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                                )
                            }
                            // Each card passes exactly one attachment, the material's file. When
                            // fileName is null, the title is used as its display name.
                            AttachmentViewer(
                                listOf(AttachmentFileInfo(material.fileId, material.fileName ?: material.title))
                            )
                        }
                    }
                }

                // The floating add button depends on canAdd alone, so a user who can only delete
                // gets no button.
                if (uiState.canAdd) {
                    KitAddFab(
                        text = stringResource(Res.string.study_material_add),
                        icon = Icons.Outlined.Add,
                        onClick = interActor::startAdd
                    )
                }
            }
        }
    }

    // The sheet gets the whole state and interactor, so its contents and actions come through the
    // same state and interactor as the list.
    if (uiState.showSheet) {
        StudyMaterialSheet(uiState, interActor)
    }

    // Any non-null deleteId shows the dialog. The id itself is not passed on, because delete()
    // takes no argument, and dismissing the dialog calls deleteVerify with null.
    uiState.deleteId?.let {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete_material),
            message = stringResource(Res.string.once_you_delete_material_warning),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = { interActor.delete() }
                )
            ),
            onDismiss = { interActor.deleteVerify(null) }
        )
    }
}
