/*
 * Builds the teacher search screen. The query is trimmed once, then used both for the screen body
 * and for a list of job shortcuts filtered from the state's jobs. Matching is a case-insensitive
 * substring test over three texts per job: its title, a fixed English keyword string and a
 * localized keyword resource. The top bar holds the search field, which asks for focus once when
 * it first appears, and a clear action; the back press goes to the interactor.
 */
package ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_syn_add_student
import lorriza.composeapp.generated.resources.uxf2_syn_attendance
import lorriza.composeapp.generated.resources.uxf2_syn_birthdays
import lorriza.composeapp.generated.resources.uxf2_syn_calendar
import lorriza.composeapp.generated.resources.uxf2_syn_classwork
import lorriza.composeapp.generated.resources.uxf2_syn_enquiries
import lorriza.composeapp.generated.resources.uxf2_syn_exams
import lorriza.composeapp.generated.resources.uxf2_syn_expenses
import lorriza.composeapp.generated.resources.uxf2_syn_fee
import lorriza.composeapp.generated.resources.uxf2_syn_homework
import lorriza.composeapp.generated.resources.uxf2_syn_notice
import lorriza.composeapp.generated.resources.uxf2_syn_staff_att
import lorriza.composeapp.generated.resources.uxf3_syn_create_batch
import ui.common.ScreenLayout
import ui.home.jobTitle
import ui.home.model.JobKind
import ui.kit.KitTopBar

/**
 * Teacher search. A query of two or more characters also surfaces the matching job shortcuts,
 * matched on the job title, [EN_WORDS] and the localized [jobWords].
 */
@Composable
fun SearchScreen(
    uiState: SearchUiState,
    interActor: SearchInterActor,
) {
    val t = rememberTerminology()
    // Trimming keeps outer spaces from counting toward the two-character minimum, so " f " becomes
    // "f" and shows no shortcuts.
    val q = uiState.query.trim()
    // This is recomputed on every recomposition and is not cached.
    val jobs = matchingJobs(uiState.jobs, q)

    ScreenLayout {
        // Content receives the raw state, whose query keeps the typed spacing, alongside the
        // trimmed query and its matches.
        SearchScreenContent(uiState, interActor, q, jobs, t)
    }
}

/** Jobs whose title, English keywords or localized words contain [q]; none below two characters. */
@Composable
private fun matchingJobs(jobs: List<JobKind>, q: String): List<JobKind> {
    // For example, "fe" passes this check and matches CollectFee through its "fee" keyword.
    if (q.length < 2) return emptyList()
    // Resolving every job's words before filtering calls stringResource once per job on each pass.
    // The calls are not placed inside the short-circuiting filter below, where how many run would
    // depend on the query.
    val local = jobs.associateWith { stringResource(jobWords(it)) }
    // The results keep the order of the incoming jobs. "roll call" matches Attendance because the
    // words sit next to each other in its keywords, while "call roll" does not. A job missing from
    // a map contributes an empty string, which never contains a query of two or more characters.
    return jobs.filter { job ->
        jobTitle(job).contains(q, ignoreCase = true) ||
            EN_WORDS[job].orEmpty().contains(q, ignoreCase = true) ||
            local[job].orEmpty().contains(q, ignoreCase = true)
    }
}

/** Localized match words per job, so a native‑language query surfaces the shortcut. */
private fun jobWords(job: JobKind): StringResource = when (job) {
    // This when is an expression with no else branch, so it compiles only while every JobKind has
    // a resource here.
    JobKind.Attendance -> Res.string.uxf2_syn_attendance
    JobKind.CollectFee -> Res.string.uxf2_syn_fee
    JobKind.StaffAttendance -> Res.string.uxf2_syn_staff_att
    JobKind.Homework -> Res.string.uxf2_syn_homework
    JobKind.Classwork -> Res.string.uxf2_syn_classwork
    JobKind.Exams -> Res.string.uxf2_syn_exams
    JobKind.Enquiries -> Res.string.uxf2_syn_enquiries
    JobKind.Expenses -> Res.string.uxf2_syn_expenses
    JobKind.AddStudent -> Res.string.uxf2_syn_add_student
    JobKind.Notice -> Res.string.uxf2_syn_notice
    JobKind.Calendar -> Res.string.uxf2_syn_calendar
    JobKind.Birthdays -> Res.string.uxf2_syn_birthdays
    JobKind.CreateBatch -> Res.string.uxf3_syn_create_batch
}

/** English match keywords per job, so a romanised / English query also finds the shortcut. */
private val EN_WORDS: Map<JobKind, String> = mapOf(
    JobKind.Attendance to "attendance present absent hajri haziri roll call mark",
    JobKind.CollectFee to "fee fees payment pay receipt collect money paisa jama due",
    JobKind.StaffAttendance to "staff attendance teacher present salary",
    JobKind.Homework to "homework hw assignment task gruhkarya",
    JobKind.Classwork to "classwork class work lesson taught",
    JobKind.Exams to "exam exams test marks result report card score",
    JobKind.Enquiries to "enquiry enquiries inquiry lead admission walk-in call back",
    JobKind.Expenses to "expense expenses spent kharcha rent bill salary paid",
    JobKind.AddStudent to "add student new student admission join",
    JobKind.Notice to "notice announcement circular message holiday broadcast",
    JobKind.Calendar to "calendar holiday holidays event vacation chutti leave",
    JobKind.Birthdays to "birthday birthdays wish",
    JobKind.CreateBatch to "new batch create batch class add batch",
)

/** The search field in the top bar, with an inline clear (✕) glyph. */
@Composable
internal fun SearchBar(query: String, interActor: SearchInterActor) {
    // remember keeps one FocusRequester across recompositions, so the field handed this requester
    // is the same one the effect focuses.
    val focus = remember { FocusRequester() }
    // Focus the field once on entry; a failed request is ignored.
    LaunchedEffect(Unit) {
        // requestFocus throws if the requester is not yet attached to a focused node, and
        // runCatching absorbs that.
        runCatching { focus.requestFocus() }
    }
    // The title is empty because titleContent draws the search field in its place.
    KitTopBar(
        title = "",
        onBack = interActor::backPress,
        titleContent = { SearchBarContent(query, focus, interActor) },
        actions = { searchBarClearButton(query, interActor) },
    )
}
