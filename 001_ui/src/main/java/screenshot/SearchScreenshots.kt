package screenshot

import androidx.compose.runtime.Composable
import data.localDb.enumPackage.ActiveCloseStatus
import ui.home.model.JobKind
import ui.search.SearchInterActor
import ui.search.SearchScreen
import ui.search.SearchUiState
import ui.search.StudentOwes
import ui.search.model.SearchField
import ui.search.model.SearchMatch
import ui.search.model.SearchResult
import ui.startUp.intro.SampleInstitute

/**
 * Builds only the two fixed search states below and writes their light and dark screenshots;
 * nothing is asserted.
 */
@Suppress("unused")
fun ui2SearchScreenshots() {
    // Student and batch matches, one student matched on the father's name.
    val start = SearchUiState(
        jobs = JobKind.entries,
        recent = listOf("Aarav", "9824", "Class 9"),
    )
    // Ids tie the state together: owes is keyed by student id 1, and toMark
    // holds 7, the id of the only batch. Jiya Shah's own name lacks "pat", so her row carries the
    // father's-name match instead.
    val found = SearchUiState(
        query = "pat",
        students = listOf(
            SearchResult.StudentResult(1, "Aarav Patel", null, 4, ActiveCloseStatus.Active, listOf("Class 9 Maths"),
                emptyList()),
            SearchResult.StudentResult(2, "Jiya Shah", null, 9, ActiveCloseStatus.Active, listOf("Class 10 Science"),
                listOf(SearchMatch(SearchField.Father, "Mehul Patel"))),
            SearchResult.StudentResult(3, "Om Patel", null, 12, ActiveCloseStatus.InActive, listOf("Class 8"),
                emptyList()),
        ),
        batches = listOf(
            SearchResult.BatchResult(7, "Patel Sir Evening", 0, ActiveCloseStatus.Active, 18, 2, emptyList()),
        ),
        owes = mapOf(1 to StudentOwes(11, 4100.0)),
        toMark = setOf(7),
        canMark = true,
        hasSearched = true,
        jobs = JobKind.entries,
    )
    // Each name becomes the output file name, and a dark suffix is added below.
    val shots = listOf(
        "40_Search_Start" to @Composable { SearchScreen(start, fakeInterActor<SearchInterActor>()) },
        "41_Search_Found" to @Composable { SearchScreen(found, fakeInterActor<SearchInterActor>()) },
    )
    // Every shot is rendered light first, then dark, so each name gives two files.
    for (dark in listOf(false, true)) {
        for ((name, content) in shots) {
            renderToFile("$name${if (dark) "_dark" else ""}", "ui2",
                heightDp = 900, darkTheme = dark, user = SampleInstitute.adminUser, settleMs = 300L) { content() }
        }
    }
}
