/*
 * Renders a student's fitness test records, choosing between a loading skeleton, an empty state
 * and a list of cards based on the UI state passed in. StudentFitnessTestScreen holds no state of
 * its own: it reads uiState and only forwards back presses to the interactor, so any reload or
 * list change arrives as a new uiState from the caller. Each record is drawn by FitnessTestCard,
 * which lays out a header with the test date, a star rating, eight metrics in four rows of two,
 * and optional remarks. FitnessMetric draws each metric as a value stacked above its label.
 */
package ui.studentApp.fitnessTest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.entity.FitnessTestEntity
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fitness_tests_2
import lorriza.composeapp.generated.resources.fs_fitness_test
import lorriza.composeapp.generated.resources.no_records
import lorriza.composeapp.generated.resources.student_app_no_fitness_records
import lorriza.composeapp.generated.resources.student_app_height
import lorriza.composeapp.generated.resources.student_app_weight
import lorriza.composeapp.generated.resources.student_app_body_fat
import lorriza.composeapp.generated.resources.endurance
import lorriza.composeapp.generated.resources.flexibility
import lorriza.composeapp.generated.resources.strength
import ui.common.AppCard
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getStringFromDate
import utils.p_Md
import utils.p_t_Es
import utils.p_y_Sm

@Composable
fun StudentFitnessTestScreen(
    uiState: StudentFitnessTestUiState,
    interActor: StudentFitnessTestInterActor
) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.fitness_tests_2),
                onBack = { interActor.onBackPress() }
            )
            // The column count is read once here and used twice below: to lay out the grid and to
            // decide whether cards get horizontal padding.
            val cols = LocalListColumns.current
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                // The branch order matters. The skeleton appears only while loading with nothing
                // to show, so a refresh with, say, three tests already present keeps the list
                // visible. Not loading with an empty list falls through to EmptyState instead.
                when {
                    uiState.isLoading && uiState.tests.isEmpty() -> {
                        LoadingSkeleton()
                    }
                    uiState.tests.isEmpty() -> {
                        EmptyState(title = stringResource(Res.string.no_records), description = stringResource(Res.string.student_app_no_fitness_records))
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier.pageWidth(720.dp).fillMaxSize().padding(LorrizaAppTheme.dimensions.mediumPadding),
                            verticalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.mediumPadding)
                        ) {
                            // Items are keyed by fitnessTestId. The 6.dp horizontal padding is
                            // applied only when there is more than one column, which separates
                            // side-by-side cards while a single column stays full width.
                            gridItems(uiState.tests, key = { it.fitnessTestId }, columns = cols) { test ->
                                Box(modifier = Modifier.padding(horizontal = if (cols > 1) 6.dp else 0.dp)) {
                                    FitnessTestCard(test = test)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one record from a FitnessTestEntity. The title and metric labels come from string
 * resources, while the values come straight from the entity's fields.
 */
@Composable
private fun FitnessTestCard(test: FitnessTestEntity) {
    AppCard {
        Column(modifier = Modifier.fillMaxWidth().p_Md()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(Res.string.fs_fitness_test),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
                // The date is formatted with DateFormat.DD_MM_YYYY and aligned to the right,
                // opposite the title, by the SpaceBetween row.
                Text(
                    text = getStringFromDate(test.date, DateFormat.DD_MM_YYYY),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            }
            // Rating out of five: filled stars followed by empty ones
            val stars = "⭐".repeat(test.rating.coerceIn(0, 5)) + "☆".repeat((5 - test.rating).coerceAtLeast(0))
            // For example, a rating of 3 gives three filled and two empty stars. A rating of 7 is
            // clamped to five filled, and the empty count (5 - 7 = -2) is raised to zero.
            Text(
                text = stars,
                modifier = Modifier.p_t_Es()
            )

            Column(
                modifier = Modifier.p_t_Es(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Each row gives both cells weight(1f), so the two metrics split the card width
                // evenly whatever their text length.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Units are appended to the raw value as plain text, so a height of 170 shows
                    // as "170 cm".
                    FitnessMetric(stringResource(Res.string.student_app_height), "${test.height} cm", modifier = Modifier.weight(1f))
                    FitnessMetric(stringResource(Res.string.student_app_weight), "${test.weight} kg", modifier = Modifier.weight(1f))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // FitnessMetric takes a String value, so test.bmi is passed as it is. The
                    // "BMI" and "Blood O₂" labels are fixed literals rather than string resources,
                    // so they do not follow the app's locale.
                    FitnessMetric("BMI", test.bmi, modifier = Modifier.weight(1f))
                    val bloodO2Label = "Blood O₂"
                    FitnessMetric(bloodO2Label, "${test.bloodO2}%", modifier = Modifier.weight(1f))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Endurance, flexibility and strength are shown with toString() and no unit
                    // suffix, unlike height, weight, blood O₂ and body fat.
                    FitnessMetric(stringResource(Res.string.endurance), test.endurance.toString(), modifier = Modifier.weight(1f))
                    FitnessMetric(stringResource(Res.string.flexibility), test.flexibility.toString(), modifier = Modifier.weight(1f))
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    FitnessMetric(stringResource(Res.string.strength), test.strength.toString(), modifier = Modifier.weight(1f))
                    FitnessMetric(stringResource(Res.string.student_app_body_fat), "${test.fat}%", modifier = Modifier.weight(1f))
                }
            }
            // isNullOrBlank hides remarks that are null, empty or only whitespace. Its smart cast
            // is what lets test.remarks be passed below as a non-null String.
            if (!test.remarks.isNullOrBlank()) {
                Text(
                    text = test.remarks,
                    modifier = Modifier.p_y_Sm(),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            }
        }
    }
}

/**
 * The caller's modifier comes first and vertical padding is added after it, so a weight passed in
 * from the row still sizes the cell.
 */
@Composable
private fun FitnessMetric(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier.padding(vertical = 4.dp)) {
        Text(text = value, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small)
        Text(text = label, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}
