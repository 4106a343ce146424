/*
 * Signs up an institute and drives MarksPatternsViewModel. Its patterns, grade bands and
 * per-series pattern choices are read back both from uiState and from the SharePref's
 * featureConfig. A shared helper starts saving a two-part pattern. The first test then replaces
 * the grade scale and checks its order. The second checks that assigning a pattern to a series
 * does not discard unsaved grade edits.
 */
package ui.exam.patterns

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.NetworkRepositoryImpl
import repository.StartUpRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import kotlin.test.assertEquals

/** The marks patterns and grade bands of a signed-up institute, saved in its settings on the stand-in. */
class MarksPatternsViewModelTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db
    private val navigator = standIn.school.navigator

    @AfterEach
    fun close() = standIn.close()

    /** A new institute's marks patterns screen, where a new pattern of two parts is being saved into its settings. */
    private suspend fun savingAPattern(email: String): Pair<MarksPatternsViewModel, SharePref> {
        // Each call gets its own SharePref, returned with the view model so the test can read what
        // was saved into its featureConfig.
        val pref = SharePref(InMemorySettings())
        val network = NetworkRepositoryImpl(db, client, pref)
        val signUp = StartUpRepositoryImpl(client, pref, network, db)
            .signUpAdmin("Bright Academy", "Owner", "9000000000", email, "secret", "school")
            .first { it.status != Status.LOADING }
        assertEquals(Status.SUCCESS, signUp.status, signUp.message)
        val viewModel = standIn.running(MarksPatternsViewModel(network, navigator, pref))
        val actor = viewModel.interActor
        actor.newPattern()
        actor.setName("Theory + Practical")
        // Parts 0 and 1 are set in order, with maxima of 70 and 30 that add up to 100.
        actor.setPartName(0, "Theory"); actor.setPartMax(0, "70")
        actor.setPartName(1, "Practical"); actor.setPartMax(1, "30")
        // The save is started but not awaited here; callers wait for editing to return to null.
        actor.savePattern()
        return viewModel to pref
    }

    @Test
    fun `a pattern and a grade scale are saved in the institute's settings`() = runBlocking {
        val (viewModel, pref) = savingAPattern("marks@school.example")
        val actor = viewModel.interActor

        // A new pattern of two parts, saved into the institute's settings.
        val saved = withTimeout(10_000) { viewModel.uiState.first { it.editing == null && it.patterns.isNotEmpty() } }
        assertEquals(listOf("Theory" to 70.0, "Practical" to 30.0), saved.patterns.single().parts.map { it.name to it.maxMarks })
        // The same pattern is also in the stored settings, not only in the screen's state.
        assertEquals("Theory + Practical", pref.featureConfig?.patternsList()?.single()?.name)

        // The grade scale is replaced by three bands, saved highest first.
        val grades = viewModel.uiState.value.grades
        (grades.indices.reversed()).forEach { actor.removeGrade(it) }
        // Rows were removed from the last index down so the remaining indices did not shift; the
        // new bands are typed out of order, 50, 90, 0, and saving sorts them by starting percent
        // so the labels come out A, B, C.
        actor.addGrade(); actor.setGradeFrom(0, "50"); actor.setGradeLabel(0, "B")
        actor.addGrade(); actor.setGradeFrom(1, "90"); actor.setGradeLabel(1, "A")
        actor.addGrade(); actor.setGradeFrom(2, "0"); actor.setGradeLabel(2, "C")
        actor.saveGrades()
        // gradesChanged turning false marks the edits as stored, and the size of 3 makes sure the
        // replaced scale is the one read.
        val bands = withTimeout(10_000) { viewModel.uiState.first { !it.gradesChanged && it.grades.size == 3 } }
        assertEquals(listOf("A", "B", "C"), bands.grades.map { it.label })
        assertEquals(listOf(90.0, 50.0, 0.0), pref.featureConfig?.gradeScale?.map { it.minPercent })
    }

    @Test
    fun `grade bands typed but not saved stay when a series is given a pattern`() = runBlocking<Unit> {
        val (viewModel, _) = savingAPattern("grades@school.example")
        val actor = viewModel.interActor
        val patternId = withTimeout(10_000) { viewModel.uiState.first { it.editing == null && it.patterns.isNotEmpty() } }.patterns.single().id

        // An edit to the first band, left unsaved.
        actor.setGradeLabel(0, "Top")
        actor.setSeriesPattern(7, patternId)
        // seriesPatterns is keyed by the series id as a string, so series 7 is looked up as "7".
        val assigned = withTimeout(10_000) { viewModel.uiState.first { it.seriesPatterns["7"] == patternId } }
        assertEquals("Top", assigned.grades.first().label)
        // The unsaved label and its changed flag both survive the pattern assignment.
        assertEquals(true, assigned.gradesChanged)
    }
}
