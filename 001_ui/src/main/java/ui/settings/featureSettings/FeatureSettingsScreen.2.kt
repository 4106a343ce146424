/*
 * Turns the feature-settings UI state into a fixed list of toggleable academic feature
 * descriptors, each with a localized title and description, an icon, a theme accent, its current
 * on/off flag and a toggle callback. Data flows one way: flags are read from
 * FeatureSettingsUiState, while each onToggle is a method reference bound to the given
 * FeatureSettingsInterActor, so a tap reaches the interactor and only shows up here again through
 * a new state. Because stringResource and the theme colors are read during composition,
 * academicFeatures must run inside a composable, and the list is rebuilt on every recomposition
 * rather than remembered.
 */
package ui.settings.featureSettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_classwork
import lorriza.composeapp.generated.resources.fs_exams
import lorriza.composeapp.generated.resources.fs_fitness_test
import lorriza.composeapp.generated.resources.fs_homework
import lorriza.composeapp.generated.resources.fs_needs_subjects
import lorriza.composeapp.generated.resources.fs_sections
import lorriza.composeapp.generated.resources.fs_subjects
import lorriza.composeapp.generated.resources.fs_timetable
import lorriza.composeapp.generated.resources.gr_feature_desc
import lorriza.composeapp.generated.resources.gr_feature_title
import lorriza.composeapp.generated.resources.ic_assigned
import lorriza.composeapp.generated.resources.ic_book
import lorriza.composeapp.generated.resources.ic_calendar
import lorriza.composeapp.generated.resources.ic_chart
import lorriza.composeapp.generated.resources.ic_edit
import lorriza.composeapp.generated.resources.ic_students
import lorriza.composeapp.generated.resources.ic_timer
import lorriza.composeapp.generated.resources.lp_fs_desc
import lorriza.composeapp.generated.resources.lp_title
import lorriza.composeapp.generated.resources.settings_fs_classwork_desc
import lorriza.composeapp.generated.resources.settings_fs_exams_desc
import lorriza.composeapp.generated.resources.settings_fs_fitness_desc
import lorriza.composeapp.generated.resources.settings_fs_homework_desc
import lorriza.composeapp.generated.resources.settings_fs_sections_desc
import lorriza.composeapp.generated.resources.settings_fs_subjects_desc
import lorriza.composeapp.generated.resources.settings_fs_timetable_desc
import lorriza.composeapp.generated.resources.sr_needs_exams
import ui.theme.LorrizaAppTheme

// Builds the nine academic feature entries from the UI state and the interactor.
@Composable
internal fun academicFeatures(
    uiState: FeatureSettingsUiState,
    interActor: FeatureSettingsInterActor,
): List<FeatureItem> {
    // The palette is read once and shared by every entry below. Accents and icons are not unique
    // per entry: item5 serves both homework and schoolResults, ic_timer serves exams and
    // schoolResults, and ic_book serves lessonPlan and subjects. The key string is the only field
    // that tells entries apart.
    val colors = LorrizaAppTheme.colors
    // Entries appear in the order written here, and all nine keys are distinct literals. Two
    // entries compute lockedReason from another flag. lockedReason is null when the prerequisite
    // is on and holds a localized explanation when it is off. For example, with examsEnabled false
    // and schoolResultsEnabled true, the schoolResults entry still reports enabled = true but
    // carries the sr_needs_exams text. After toggleExams produces a state with examsEnabled true,
    // the next recomposition gives it null. timetable depends on subjectsEnabled in the same way.
    // Only schoolResults supplies extra, a composable lambda that renders academicFeaturesContent
    // with the same interactor.
    return listOf(
        FeatureItem(
            key = "homework",
            title = stringResource(Res.string.fs_homework),
            description = stringResource(Res.string.settings_fs_homework_desc),
            icon = Res.drawable.ic_assigned,
            accent = colors.item5,
            enabled = uiState.homeworkEnabled,
            onToggle = interActor::toggleHomework,
        ),
        FeatureItem(
            key = "classwork",
            title = stringResource(Res.string.fs_classwork),
            description = stringResource(Res.string.settings_fs_classwork_desc),
            icon = Res.drawable.ic_edit,
            accent = colors.item8,
            enabled = uiState.classworkEnabled,
            onToggle = interActor::toggleClasswork,
        ),
        FeatureItem(
            key = "lessonPlan",
            title = stringResource(Res.string.lp_title),
            description = stringResource(Res.string.lp_fs_desc),
            icon = Res.drawable.ic_book,
            accent = colors.item3,
            enabled = uiState.lessonPlanEnabled,
            onToggle = interActor::toggleLessonPlan,
        ),
        FeatureItem(
            key = "exams",
            title = stringResource(Res.string.fs_exams),
            description = stringResource(Res.string.settings_fs_exams_desc),
            icon = Res.drawable.ic_timer,
            accent = colors.item2,
            enabled = uiState.examsEnabled,
            onToggle = interActor::toggleExams,
        ),
        FeatureItem(
            key = "schoolResults",
            title = stringResource(Res.string.gr_feature_title),
            description = stringResource(Res.string.gr_feature_desc),
            icon = Res.drawable.ic_timer,
            accent = colors.item5,
            enabled = uiState.schoolResultsEnabled,
            onToggle = interActor::toggleSchoolResults,
            lockedReason = if (uiState.examsEnabled) null else stringResource(Res.string.sr_needs_exams),
            extra = { academicFeaturesContent(interActor) },
        ),
        FeatureItem(
            key = "subjects",
            title = stringResource(Res.string.fs_subjects),
            description = stringResource(Res.string.settings_fs_subjects_desc),
            icon = Res.drawable.ic_book,
            accent = colors.item4,
            enabled = uiState.subjectsEnabled,
            onToggle = interActor::toggleSubjects,
        ),
        FeatureItem(
            key = "timetable",
            title = stringResource(Res.string.fs_timetable),
            description = stringResource(Res.string.settings_fs_timetable_desc),
            icon = Res.drawable.ic_calendar,
            accent = colors.item6,
            enabled = uiState.timetableEnabled,
            onToggle = interActor::toggleTimetable,
            lockedReason = if (uiState.subjectsEnabled) null else stringResource(Res.string.fs_needs_subjects),
        ),
        FeatureItem(
            key = "sections",
            title = stringResource(Res.string.fs_sections),
            description = stringResource(Res.string.settings_fs_sections_desc),
            icon = Res.drawable.ic_students,
            accent = colors.item7,
            enabled = uiState.sectionsEnabled,
            onToggle = interActor::toggleSections,
        ),
        FeatureItem(
            key = "fitnessTest",
            title = stringResource(Res.string.fs_fitness_test),
            description = stringResource(Res.string.settings_fs_fitness_desc),
            icon = Res.drawable.ic_chart,
            accent = colors.item1,
            enabled = uiState.fitnessTestEnabled,
            onToggle = interActor::toggleFitnessTest,
        ),
    )
}
