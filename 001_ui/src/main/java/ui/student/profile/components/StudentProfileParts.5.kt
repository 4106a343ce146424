/*
 * Shows a student's exams as a list and reacts to actions on them. The outer StudentExamsContent
 * collects the action handler's state to navigate or dispatch view model intents, and it passes
 * the view model's UI state into the stateless overload. That overload wraps the list in a
 * loading, error and empty layout, draws each exam with ExamItem, and opens an add or edit dialog
 * whenever the state holds addExam. A tap on an ExamItem goes to actionHandler.openExamResults.
 */
package ui.student.profile.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.navigation.NavHostController
import data.domain.useCaseModel.StudentProfileExamModel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf
import ui.batch.components.BatchIcon
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.DateHelper
import utils.getExamMarksString
import utils.p_Es
import utils.p_Md
import utils.p_Sm
import utils.lorrizaBorder

@Composable
fun StudentExamsContent(
    actionHandler: StudentExamsActionHandler,
    controller: NavHostController,
    viewModel: StudentExamsViewModel = injectViewModel<StudentExamsViewModel>().value
) {
    val coroutineScope = rememberCoroutineScope()
    // The Unit key starts this collector once per entry into composition and keeps it running
    // until the composable leaves, so actions are not collected twice on recomposition.
    LaunchedEffect(Unit) {
        actionHandler.studentProfileExamsActionState.collect {
            when (it) {
                is StudentProfileExamActionState.OpenDetailsForExam -> {
                    // Navigation runs in its own coroutine on the remembered scope, so the
                    // collector goes on to the next action without waiting for it.
                    coroutineScope.launch { controller.navigate(NavRoute.ExamExamine.route) }
                }
                is StudentProfileExamActionState.UnableToOpenDetailsError -> {
                    // Only the first exam from it.exam is used, and nothing is dispatched when
                    // there is none.
                    it.exam.firstOrNull()?.let { exam ->
                        viewModel.dispatch(StudentExamsUiIntent.OpenAndSetExamInClassHaveDeleted(exam))
                    }
                }
            }
        }

    }
    // Until the view model emits, an empty StudentExamsUiState() is used, so the stateless
    // overload always has a state to draw.
    StudentExamsContent(viewModel.state.collectAsState(StudentExamsUiState()).value, viewModel, actionHandler)
}

@Composable
fun StudentExamsContent(
    state: StudentExamsUiState,
    viewModel: StudentExamsViewModel, actionHandler: StudentExamsActionHandler
) {
    // The empty-state action is wired only for admins; for other users emptyActionHandler is null.
    LoadingErrorEmptyHandlerLayout(
        emptyMessage = getString(MokoRes.strings.no_exams_added_for_student),
        emptyRetryLabel = getString(MokoRes.strings.add_exam),
        data = state.exams,
        error = state.error,
        isRefreshing = state.isRefreshing,
        isLoading = state.isLoading,
        emptyActionHandler = if(viewModel.sessionManager.isAdmin) viewModel::openAddExam else null,
        retryClick = viewModel::retry
    ) {
        LazyColumn(
            modifier = Modifier.defaultPlatformPadding().lorrizaBorder().testTag("BatchListTestId"),
            contentPadding = PaddingValues(bottom = 10.dp)
        ) {
            // Items are keyed by exam id, so ids must be unique in the list, because a LazyColumn
            // fails on duplicate keys.
            items(it, key = { control -> control.id }) {
                ExamItem(it, actionHandler::openExamResults)
            }
        }
    }
    // When examId is 0, null is passed as the dialog view model's parameter; any other id passes
    // the addExam model itself, so an existing exam is handed over.
    state.addExam?.let { addExam ->
        AddEditStudentExam(
            viewModel= koinViewModel(parameters = { parametersOf(if(addExam.examId != 0L ) addExam else null) }) ,
            onDismiss = viewModel::closeAddEditExam ,
            onCreateOrUpdate = viewModel::closeAddEditExamWithSuccess
        )
    }
}

@Composable
fun ExamItem(
    exam: StudentProfileExamModel,
    onItemClick: (StudentProfileExamModel) -> Unit
) {
    // p_Sm is applied outside the border and click area and p_Md inside them, so only the inner
    // part responds to taps.
    Row(
        modifier = Modifier.p_Sm().lorrizaBorder().clickable {
            onItemClick.invoke(exam)
        }.p_Md(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BatchIcon(
            modifier = Modifier.size(LorrizaAppTheme.dimensions.batchIcon).p_Es(),
            image = exam.batchImage
        )
        // weight(1f) gives this column all the width left over, which pushes the marks and date
        // column to the end of the row.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = exam.examTopic,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.regular
            )

            // isBlank also hides remarks made only of whitespace, so they take up no line.
            if (!exam.remarks.isBlank()) {
                Text(
                    text = exam.remarks,
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            }
        }
        Column(
            modifier = Modifier, verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = getExamMarksString(exam.examMarks),
                color = LorrizaAppTheme.colors.attendanceStatusPresent,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                textAlign = TextAlign.End
            )
            // The exam date is always shown in DD_MM_YYYY form, whatever the device locale.
            Text(
                text = DateHelper.getStringFromDate(exam.examDate, DateFormat.DD_MM_YYYY),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                textAlign = TextAlign.End
            )
        }
    }
}
