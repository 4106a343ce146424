/*
 * Builds the "Studies" tab of a student profile, stacking exams, homework, awards and an exam
 * report link in separate KitWideGroup blocks, plus small wrappers for parent details and phone
 * number actions. What appears depends on StudentProfileUiState lists and permission flags. User
 * actions go back through StudentProfileInterActor. Each callback is remembered with interActor as
 * the key, so the same instance is reused across recompositions until the interactor changes.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.network.dto.StudentAwardsDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_father
import lorriza.composeapp.generated.resources.prof_m_report
import lorriza.composeapp.generated.resources.prof_m_report_hint
import lorriza.composeapp.generated.resources.prof_mother
import lorriza.composeapp.generated.resources.sp_all
import lorriza.composeapp.generated.resources.sp_homework
import ui.awards.common.AwardsCard
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.kit.KitTints
import ui.kit.KitWideGroup

/** Экзамены, ниже — домашние задания, награды и отчёт. */
@Composable
private fun studiesTabContent(
    exams: List<*>,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor
) {
    KitWideGroup {
        // The group's receiver is passed on as scope, so examsGroup can place its items inside
        // this KitWideGroup.
        examsGroup(exams = exams, uiState = uiState, interActor = interActor, scope = this)
    }
    KitWideGroup {
        // Блок «Домашние задания» (вкладка «Учёба») на общем KitSection; виден, если список
        // не пуст или можно задать домашнее задание.
        val homework: List<StudentProfileHomeworkModel> = uiState.homework
        if (homework.isNotEmpty() || uiState.canGiveHomework) {
            // A null status counts as 0, meaning unchecked. For statuses [null, 0, 1, 2],
            // hwChecked is 2 and hwDone is 1, because only status 1 counts as done.
            val hwChecked = homework.count { (it.status ?: 0) != 0 }
            val hwDone = homework.count { it.status == 1 }
            val homeworkTitle = stringResource(Res.string.sp_homework)
            // The "all" label, which the title callback opens, appears only when there are items.
            // With an empty list and canGiveHomework true, the section shows with a null count.
            val homeworkCount = if (homework.isNotEmpty()) {
                stringResource(Res.string.sp_all)
            } else null
            // A remembered function reference keeps onTitle stable, so KitSection is not given a
            // new lambda on every recomposition.
            val homeworkOnTitle = remember(interActor) { interActor::openAllHomework }
            KitSection(title = homeworkTitle, count = homeworkCount, onTitle = homeworkOnTitle)
            KitListCard {
                homeworkCard(
                    checked = hwChecked,
                    hw = homework,
                    uiState = uiState,
                    interActor = interActor,
                    done = hwDone,
                    scope = this
                )
            }
        }
    }
    KitWideGroup {
        val awards: StudentAwardsDto? = uiState.awards
        // Блок наград: только если награды включены и есть что показать или их можно выдать.
        if (uiState.awardsEnabled && awards != null && (awards.total > 0 || uiState.canGiveAwards)) {
            Spacer(Modifier.height(16.dp))
            val awardsCta = remember(interActor) { interActor::openAwards }
            AwardsCard(
                awards,
                awardsCta,
                Modifier.padding(horizontal = 16.dp),
                if (uiState.canGiveAwards) {
                    remember(interActor) { interActor::giveAward }
                } else null
            )
        }
        // Отчёт по экзаменам — только при праве редактирования; открывает диалог отчёта.
        if (uiState.canEdit) {
            Spacer(Modifier.height(16.dp))
            KitListCard {
                // The remembered lambda opens the exam report dialog by passing true to
                // updateExamReportDialog.
                val reportAction = remember(interActor) {
                    { interActor.updateExamReportDialog(true) }
                }
                LinkRow(
                    icon = Icons.Outlined.Description,
                    tint = KitTints.violet,
                    title = stringResource(Res.string.prof_m_report),
                    hint = stringResource(Res.string.prof_m_report_hint),
                    onClick = reportAction
                )
            }
        }
    }
}

@Composable
private fun fatherDetail(value: String) {
    // Pairs the father label resource with the given value.
    Detail(
        label = stringResource(Res.string.prof_father),
        value = value
    )
}

@Composable
private fun motherDetail(value: String) {
    // Pairs the mother label resource with the given value.
    Detail(
        label = stringResource(Res.string.prof_mother),
        value = value
    )
}

/** Кнопки действий для одного номера телефона. */
@Composable
private fun numberActionsItem(number: String, interActor: StudentProfileInterActor) {
    NumberActions(number = number, interActor = interActor)
}
