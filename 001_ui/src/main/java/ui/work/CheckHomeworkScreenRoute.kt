package ui.work

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.savedstate.savedState
import data.localDb.enumPackage.HomeWorkStatus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.copy
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.hw1_delete_ask
import lorriza.composeapp.generated.resources.hwc_mark_all_submitted
import lorriza.composeapp.generated.resources.hwc_sort_by_name
import lorriza.composeapp.generated.resources.hwc_sort_by_roll
import lorriza.composeapp.generated.resources.ok
import lorriza.composeapp.generated.resources.remarks
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.work_failed
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.homework.markHomeWork.model.HomeWorkDetailItem
import ui.kit.KitTextField
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/** The route's form of [CheckHomeworkScreen]: the homework the route names, on the ViewModel from Koin. */
@Composable
fun CheckHomeworkScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CheckHomeworkViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CheckHomeworkScreen(uiState, viewModel.interActor)
}

/**
 * One homework's students, each tapped between submitted and not submitted, the draft saved at
 * once; marking everyone, sorting, editing, copying and deleting the homework; and a sheet per
 * student for the status and a remark.
 */
@Composable
fun CheckHomeworkScreen(state: CheckHomeworkUiState, interActor: CheckHomeworkInterActor) {
    Column(Modifier.fillMaxSize()) {
        KitTopBar(
            title = stringResource(Res.string.homework),
            onBack = interActor::backPress,
            subtitle = state.homework?.let { it.batchName + " · " + it.homeWorkInfo },
            actions = {
                if (state.canMark) {
                    TextButton(onClick = interActor::editHomework) { Text(stringResource(Res.string.edit)) }
                    TextButton(onClick = interActor::copyHomework) { Text(stringResource(Res.string.copy)) }
                }
                if (state.canDelete) TextButton(onClick = { interActor.askDelete(true) }) { Text(stringResource(Res.string.delete)) }
            },
        )
        Row(Modifier.padding(horizontal = 8.dp)) {
            TextButton(onClick = { interActor.setSortByName(!state.sortByName) }) {
                Text(stringResource(if (state.sortByName) Res.string.hwc_sort_by_roll else Res.string.hwc_sort_by_name))
            }
            if (state.canMark) TextButton(onClick = { interActor.markEveryone(HomeWorkStatus.Submitted) }, enabled = !state.isSaving) {
                Text(stringResource(Res.string.hwc_mark_all_submitted))
            }
        }
        if (state.saveFailed) Text(stringResource(Res.string.work_failed), Modifier.padding(horizontal = 16.dp), color = LorrizaAppTheme.colors.error)
        Box(Modifier.weight(1f).fillMaxWidth()) {
            if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
            else LazyColumn(Modifier.fillMaxSize()) {
                items(state.students, key = { it.homeWorkId }) { item -> StudentRow(item, state, interActor) }
            }
        }
        if (state.canMark) TextButton(onClick = interActor::save, enabled = !state.isSaving, modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            Text(stringResource(Res.string.save))
        }
        state.sheetFor?.let { Sheet(it, interActor) }
        if (state.askDelete) Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.hw1_delete_ask), Modifier.weight(1f))
            TextButton(onClick = { interActor.askDelete(false) }) { Text(stringResource(Res.string.cancel)) }
            TextButton(onClick = interActor::deleteHomework) { Text(stringResource(Res.string.ok)) }
        }
    }
}

@Composable
private fun StudentRow(item: HomeWorkDetailItem, state: CheckHomeworkUiState, interActor: CheckHomeworkInterActor) {
    val status = HomeworkCheck.effective(item, state.draft)
    Row(Modifier.fillMaxWidth().clickable { interActor.tap(item) }.padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("${item.rollNumber}. ${item.name}", color = LorrizaAppTheme.colors.textColorDark)
            item.parentRemark?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
            }
        }
        Text(status.name, color = if (status == HomeWorkStatus.NotSubmitted) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.primary)
        TextButton(onClick = { interActor.openSheet(item) }) { Text(stringResource(Res.string.remarks)) }
    }
}

/** The per-student sheet: the status to set and the remark. */
@Composable
private fun Sheet(item: HomeWorkDetailItem, interActor: CheckHomeworkInterActor) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(item.name, color = LorrizaAppTheme.colors.textColorDark)
        Row {
            HomeWorkStatus.entries.forEach { s ->
                TextButton(onClick = { interActor.sheetStatus(s) }) {
                    Text(s.name, color = if (s == item.status) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorMedium)
                }
            }
        }
        KitTextField(value = item.parentRemark.orEmpty(), onValueChange = interActor::sheetRemark, modifier = Modifier.fillMaxWidth(), label = stringResource(Res.string.remarks))
        TextButton(onClick = { interActor.openSheet(null) }) { Text(stringResource(Res.string.ok)) }
    }
}
