/*
 * Builds two pieces of the admin sign-up flow: the feature-list entry for each sign-up feature,
 * and the account step screen. `SignUpFeature.item` picks a title, description, icon and theme
 * color for the feature. It resolves the strings in composition and wraps the caller's toggle into
 * the callback shape the entry expects. `AccountStep` places the step content in a hero area above
 * an overlapping card, then adds a green talk card with the free-trial line. The private `Quad`
 * only carries the four per-feature values so they can be destructured in one statement.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_title
import lorriza.composeapp.generated.resources.courses_fs_desc
import lorriza.composeapp.generated.resources.courses_title
import lorriza.composeapp.generated.resources.fs_chat
import lorriza.composeapp.generated.resources.fs_classwork
import lorriza.composeapp.generated.resources.fs_exams
import lorriza.composeapp.generated.resources.fs_fitness_test
import lorriza.composeapp.generated.resources.fs_homework
import lorriza.composeapp.generated.resources.fs_leave_management
import lorriza.composeapp.generated.resources.fs_online_teaching
import lorriza.composeapp.generated.resources.fs_photo_gallery
import lorriza.composeapp.generated.resources.fs_subjects
import lorriza.composeapp.generated.resources.fs_timetable
import lorriza.composeapp.generated.resources.ic_assigned
import lorriza.composeapp.generated.resources.ic_book
import lorriza.composeapp.generated.resources.ic_calendar
import lorriza.composeapp.generated.resources.ic_camera
import lorriza.composeapp.generated.resources.ic_chart
import lorriza.composeapp.generated.resources.ic_course
import lorriza.composeapp.generated.resources.ic_edit
import lorriza.composeapp.generated.resources.ic_flag
import lorriza.composeapp.generated.resources.ic_gallery
import lorriza.composeapp.generated.resources.ic_holiday
import lorriza.composeapp.generated.resources.ic_quiz
import lorriza.composeapp.generated.resources.ic_sms
import lorriza.composeapp.generated.resources.ic_star
import lorriza.composeapp.generated.resources.ic_timer
import lorriza.composeapp.generated.resources.institute_calendar
import lorriza.composeapp.generated.resources.quiz_fs_desc
import lorriza.composeapp.generated.resources.quiz_title
import lorriza.composeapp.generated.resources.settings_fs_awards_desc
import lorriza.composeapp.generated.resources.settings_fs_calendar_desc
import lorriza.composeapp.generated.resources.settings_fs_chat_desc
import lorriza.composeapp.generated.resources.settings_fs_classwork_desc
import lorriza.composeapp.generated.resources.settings_fs_exams_desc
import lorriza.composeapp.generated.resources.settings_fs_fitness_desc
import lorriza.composeapp.generated.resources.settings_fs_gallery_desc
import lorriza.composeapp.generated.resources.settings_fs_homework_desc
import lorriza.composeapp.generated.resources.settings_fs_leave_desc
import lorriza.composeapp.generated.resources.settings_fs_online_teaching_desc
import lorriza.composeapp.generated.resources.settings_fs_subjects_desc
import lorriza.composeapp.generated.resources.settings_fs_timetable_desc
import lorriza.composeapp.generated.resources.su_free_trial
import ui.kit.KitHeroWithCard
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.settings.featureSettings.FeatureItem
import ui.theme.LorrizaAppTheme

// Maps a sign-up feature to its entry in the feature list.
@Composable
internal fun SignUpFeature.item(on: Boolean, toggle: () -> Unit): FeatureItem {
    // The palette is read from the theme in composition, so the colors follow the current theme
    // each time the item is built.
    val c = LorrizaAppTheme.colors
    // The destructuring is positional: `first` becomes `titleRes`, `second` `descRes`, `third`
    // `icon` and `fourth` `color`, so swapping arguments inside a `Quad` silently swaps these
    // roles. The `when` is used as an expression with no `else`, so the compiler requires a branch
    // for every `SignUpFeature` case, and adding a case without a branch fails to compile.
    val (titleRes, descRes, icon, color) = when (this) {
        // Colors are not unique per feature: `item5` is also used by `LeaveManagement`, `item2` by
        // `Exams`, `Quiz` and `PhotoGallery`, `item4` by `Subjects` and `Courses`, and `item8` by
        // `Classwork` and `InstituteCalendar`.
        SignUpFeature.Homework -> Quad(Res.string.fs_homework, Res.string.settings_fs_homework_desc, Res.drawable.ic_assigned, c.item5)
        SignUpFeature.Classwork -> Quad(Res.string.fs_classwork, Res.string.settings_fs_classwork_desc, Res.drawable.ic_edit, c.item8)
        SignUpFeature.Exams -> Quad(Res.string.fs_exams, Res.string.settings_fs_exams_desc, Res.drawable.ic_timer, c.item2)
        // `Quiz`, like `Courses` below, takes its description from its own `*_fs_desc` key, not
        // from the `settings_fs_*` keys the other branches use.
        SignUpFeature.Quiz -> Quad(Res.string.quiz_title, Res.string.quiz_fs_desc, Res.drawable.ic_quiz, c.item2)
        SignUpFeature.Subjects -> Quad(Res.string.fs_subjects, Res.string.settings_fs_subjects_desc, Res.drawable.ic_book, c.item4)
        SignUpFeature.Timetable -> Quad(Res.string.fs_timetable, Res.string.settings_fs_timetable_desc, Res.drawable.ic_calendar, c.item6)
        SignUpFeature.FitnessTest -> Quad(Res.string.fs_fitness_test, Res.string.settings_fs_fitness_desc, Res.drawable.ic_chart, c.item1)
        SignUpFeature.Chat -> Quad(Res.string.fs_chat, Res.string.settings_fs_chat_desc, Res.drawable.ic_sms, c.item9)
        SignUpFeature.LeaveManagement -> Quad(Res.string.fs_leave_management, Res.string.settings_fs_leave_desc, Res.drawable.ic_holiday, c.item5)
        SignUpFeature.Awards -> Quad(Res.string.award_title, Res.string.settings_fs_awards_desc, Res.drawable.ic_star, c.item3)
        // `OnlineTeaching` is the only branch that uses the theme's `accentColor` instead of a
        // numbered item color.
        SignUpFeature.OnlineTeaching -> Quad(Res.string.fs_online_teaching, Res.string.settings_fs_online_teaching_desc, Res.drawable.ic_camera, c.accentColor)
        SignUpFeature.Courses -> Quad(Res.string.courses_title, Res.string.courses_fs_desc, Res.drawable.ic_course, c.item4)
        SignUpFeature.PhotoGallery -> Quad(Res.string.fs_photo_gallery, Res.string.settings_fs_gallery_desc, Res.drawable.ic_gallery, c.item2)
        SignUpFeature.InstituteCalendar -> Quad(Res.string.institute_calendar, Res.string.settings_fs_calendar_desc, Res.drawable.ic_flag, c.item8)
    }
    // The strings are resolved with `stringResource` here, so this function must be called from
    // composition. The arguments to `FeatureItem` are positional, so their order must match its
    // constructor. The callback discards the `Boolean` it receives and just calls `toggle`. It is
    // remembered with `toggle` as the key, so the same lambda survives recomposition until a
    // different `toggle` is passed.
    return FeatureItem(name, stringResource(titleRes), stringResource(descRes),
        icon, color, on, remember(toggle) { { _: Boolean -> toggle() } })
}

// ─── Account ──────────────────────────────────────────────────────────────────

@Composable
internal fun AccountStep(uiState: SignUpAdminUiState, interActor: SignUpAdminInterActor) {
    // The step band goes in the hero area; the institute, admin and contact fields go in the card.
    KitHeroWithCard(
        overlap = 36.dp,
        hero = { accountStepContent(uiState, interActor) },
        card = { AccountStepCard(uiState, interActor) },
    )

    // The talk card is wrapped in its own `Box` with 16 dp horizontal padding and top-start
    // alignment. It is emitted after the hero-with-card block into whatever parent layout calls
    // `AccountStep`.
    Box(Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
        // A single line is passed, so the card shows only the free-trial message.
        KitTalkCard(
            lines = listOf(stringResource(Res.string.su_free_trial)),
            tint = KitTints.green
        )
    }
}

// The four values of one feature entry, taken apart where the entry is read.
private data class Quad<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)
