/*
 * Renders one course section in the course detail list and the button that adds a new section.
 * SectionItem reads permissions, course detail and pending uploads from CourseDetailUiState. It
 * stacks a header, the section's lessons, an empty-state hint and one row per upload aimed at that
 * section. Every user action, whether reordering, deleting, retrying, cancelling or adding, is
 * passed to CourseDetailInterActor rather than handled here.
 */
package ui.courses.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.CourseSectionDto
import org.jetbrains.compose.resources.stringResource
import repository.CourseUpload
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.courses_add_section
import lorriza.composeapp.generated.resources.courses_retry
import lorriza.composeapp.generated.resources.courses_section_empty_hint
import ui.courses.list.UploadRow
import ui.kit.KitSecondaryButton
import ui.kit.KitTalkCard
import ui.theme.LorrizaAppTheme
import utils.p_Sm

// Retry (only for a failed upload) and cancel icons shown in an upload row.
@Composable
private fun UploadRowActions(upload: CourseUpload, interActor: CourseDetailInterActor) {
    if (upload.state == CourseUpload.State.Failed) {
        Icon(
            Icons.Filled.Refresh,
            stringResource(Res.string.courses_retry),
            Modifier
                .clip(CircleShape)
                .clickable {
                    interActor.retryUpload(upload.localId)
                }
                .p_Sm(),
            LorrizaAppTheme.colors.primary
        )
    }
    // The cancel icon appears for every upload state, so an upload can be dropped whether it is
    // running or has failed.
    Icon(
        Icons.Filled.Close,
        stringResource(Res.string.cancel),
        Modifier
            .clip(CircleShape)
            .clickable { interActor.cancelUpload(upload.localId) }
            .p_Sm(),
        LorrizaAppTheme.colors.textColorLight
    )
}

@Composable
internal fun LazyItemScope.SectionItem(
    section: CourseSectionDto,
    index: Int,
    sections: List<CourseSectionDto>,
    uiState: CourseDetailUiState,
    interActor: CourseDetailInterActor
) {
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Headers are numbered from 1. For example, index 2 of 3 sections gives number 3 with
        // isLast true. Deletion also needs more than one section, so with a single section
        // canDelete is false even for a user allowed to delete.
        SectionHeader(
            section = section,
            number = index + 1,
            isFirst = index == 0,
            isLast = index == sections.lastIndex,
            canManage = uiState.canManage,
            canDelete = uiState.canDelete && sections.size > 1,
            interActor = interActor
        )
        if (section.lessons.isNotEmpty()) {
            // paid is true only when detail is loaded and accessType equals "paid". A null detail
            // counts as not paid.
            SectionLessons(
                section = section,
                canManage = uiState.canManage,
                canDelete = uiState.canDelete,
                paid = uiState.detail?.course?.accessType == "paid",
                interActor = interActor
            )
        }
        // The hint is hidden while any upload targets this section, so an empty section with an
        // upload in progress shows the upload row instead.
        if (uiState.canManage && section.lessons.isEmpty()
            && uiState.uploads.none { it.sectionId == section.sectionId }
        ) {
            KitTalkCard(listOf(stringResource(Res.string.courses_section_empty_hint)))
        }
        // Uploads are matched to sections by sectionId and listed below the lessons, in the order
        // of uiState.uploads.
        uiState.uploads.filter { it.sectionId == section.sectionId }.forEach { upload ->
            UploadRow(
                upload,
                { UploadRowActions(upload, interActor) }
            )
        }
    }
}

@Composable
internal fun LazyItemScope.AddSectionButton(interActor: CourseDetailInterActor) {
    // The label is the localized text with a literal "+ " prefix, and a click only asks the
    // interActor to open the add-section flow.
    KitSecondaryButton(
        "+ " + stringResource(Res.string.courses_add_section),
        interActor::openAddSection
    )
}
