/*
 * Defines ready-made grid item content for a screen with two sections, exams and exam results,
 * each with a header row and an empty-state variant, plus a footer spacer. Each value is a
 * composable lambda with a LazyGridItemScope receiver, so it can only run as the body of a lazy
 * grid item. Each one draws with the app theme's colors and text styles.
 */
package ui.exam.seriesBatchDetail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_create_exams_for_series
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.flow_exam_results
import lorriza.composeapp.generated.resources.flow_exam_results_empty
import lorriza.composeapp.generated.resources.no_exams_in_this_series

import ui.common.EmptyState
import ui.theme.LorrizaAppTheme

/**
 * Section header row: the label keeps its natural width, and the divider stretches across the rest
 * of the row.
 */
internal val getAcademicsSeriesExamsHeader: @Composable LazyGridItemScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The localized string is uppercased at render time, so the resource itself can stay in
        // normal case.
        Text(
            text = stringResource(Res.string.exams).uppercase(),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) comes from the Row's scope; it makes the divider take all width left after
        // the label and the 8dp spacer.
        Divider(
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.borderColor
        )
    }
}

/**
 * Shown in place of exam items; the 32dp vertical padding centres the message in a larger block
 * than the results empty state uses.
 */
internal val getAcademicsSeriesExamsEmptyState: @Composable LazyGridItemScope.() -> Unit = {
    EmptyState(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        title = stringResource(Res.string.no_exams_in_this_series),
        description = stringResource(Res.string.academics_create_exams_for_series)
    )
}

/**
 * Same layout as the exams header, but with 20dp top padding to separate it from the exams section
 * above.
 */
internal val getAcademicsSeriesExamResultsHeader: @Composable LazyGridItemScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(Res.string.flow_exam_results).uppercase(),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
        Spacer(modifier = Modifier.width(8.dp))
        Divider(
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.borderColor
        )
    }
}

/**
 * A single line of medium-colored text, lighter than the exams empty state.
 */
internal val getAcademicsSeriesExamResultsEmptyState: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        text = stringResource(Res.string.flow_exam_results_empty),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.normal.small
    )
}

/**
 * Adds 32dp of blank space after the results section, at the end of the grid content.
 */
internal val getAcademicsSeriesExamResultsFooter: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(32.dp))
}
