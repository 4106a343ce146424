/*
 * Builds the lecture-scheduling screen. A top bar routes its back action to the interactor. Below
 * it, a width-capped scrolling column passes the UI state and interactor to CreateLectureContent
 * inside a spaced flow layout. Two ColumnScope helpers turn the state's staff and batch lists into
 * dropdown menu items, and each item sends the chosen entry back through the interactor.
 */
package ui.onlineLecture.createLecture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.schedule_lecture
import org.jetbrains.compose.resources.stringResource
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.pageWidth
import utils.p_Md

@Composable
fun CreateLectureScreen(
    uiState: CreateLectureUiState,
    interActor: CreateLectureInterActor,
) {
    ScreenLayout {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            KitTopBar(
                title = stringResource(Res.string.schedule_lecture),
                onBack = remember(interActor) {
                    interActor::onBack
                },
            )
            // weight(1f) gives this Box all the height left under the top bar, so the inner column
            // scrolls inside it instead of growing past the screen.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // Content is capped to the page width and scrolls vertically.
                Column(
                    modifier = Modifier
                        .pageWidth(720.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .p_Md(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    KitWideFlow(modifier = Modifier.fillMaxWidth(), spacing = 12.dp) {
                        CreateLectureContent(uiState, interActor)
                    }
                }
            }
        }
    }
}

@Composable
internal fun ColumnScope.staffDropdownItems(
    uiState: CreateLectureUiState,
    interActor: CreateLectureInterActor,
) {
    // Emits one item per staff entry in list order; an empty staffList yields an empty menu. Each
    // click lambda is remembered per interactor and staff pair.
    uiState.staffList.forEach { staff ->
        val onClick = remember(interActor, staff) { { interActor.onTeacherSelected(staff) } }
        DropdownMenuItem(onClick = onClick) { Text(staff.name) }
    }
}

@Composable
internal fun ColumnScope.batchDropdownItems(
    uiState: CreateLectureUiState,
    interActor: CreateLectureInterActor,
) {
    // Same pattern as the staff items, labelled with batchName and reporting the selected batch.
    uiState.batchList.forEach { batch ->
        val onClick = remember(interActor, batch) { { interActor.onBatchSelected(batch) } }
        DropdownMenuItem(onClick = onClick) { Text(batch.batchName) }
    }
}

