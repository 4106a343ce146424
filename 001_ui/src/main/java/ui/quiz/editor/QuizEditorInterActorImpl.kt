/*
 * Turns editor screen events into updates of the view model's shared UI state and, where needed,
 * into server calls. Setup fields go through viewModel.setup, question-builder fields through
 * viewModel.form, and the remaining handlers update _uiState directly. Server changes such as
 * import, pass mark, reorder and delete run through viewModel.quizCall, which receives the
 * repository or source call to make. Handlers read viewModel.currentState at the moment they run
 * and keep no state of their own. Duplicate and publish set isWorking before launching, so a
 * second tap while that flag is set is ignored.
 */
package ui.quiz.editor

import androidx.lifecycle.viewModelScope
import data.network.dto.QuizPairDto
import data.network.dto.QuizQuestionDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import ui.quiz.common.QuizPasteParser
import ui.quiz.common.QuizType

/**
 * Each handler reads viewModel.currentState afresh, so it acts on the latest state rather than on
 * a snapshot.
 */
class QuizEditorInterActorImpl(
    private val viewModel: QuizEditorViewModel,
) : QuizEditorInterActor {

    override val navigator: Navigator = viewModel.navigator

    override fun retryLoad() = viewModel.load()

    /**
     * Course mode ignores step changes. Step 1 is always reachable. While no quiz exists, any
     * other step submits the setup instead of jumping. For example, goToStep(3) with a quiz but no
     * questions does nothing.
     */
    override fun goToStep(step: Int) {
        val s = viewModel.currentState
        if (s.isCourse) return
        when {
            step == 1 -> viewModel._uiState.update { it.copy(step = 1) }
            s.quiz == null -> nextFromSetup()
            step == 3 && s.questions.isEmpty() -> Unit // the last step needs at least one question
            else -> viewModel._uiState.update { it.copy(step = step) }
        }
    }

    /**
     * Within the stepped editor this goes back one step. At step 1, or in course mode, it leaves
     * the screen.
     */
    override fun backPress() {
        if (!viewModel.currentState.isCourse && viewModel.currentState.step != 1) {
            viewModel._uiState.update { it.copy(step = it.step - 1) }
        } else {
            navigator.navigate(NavigationCommand.Back)
        }
    }

    // --- sources ------------------------------------------------------------

    override fun openSources(open: Boolean) = viewModel._uiState.update { it.copy(sourcesOpen = open) }
    /**
     * This only works inside a course lesson. The sources sheet closes before the import runs, and
     * the result is turned into the quiz with asQuiz.
     */
    override fun importFrom(quizId: Int) {
        val lessonId = viewModel.currentState.courseLessonId ?: return
        viewModel._uiState.update { it.copy(sourcesOpen = false) }
        viewModel.quizCall { viewModel.courseRepository.importQuestions(lessonId, quizId).asQuiz() }
    }

    // --- setup --------------------------------------------------------------

    override fun setTitle(v: String) = viewModel.setup { it.copy(title = v.take(150), error = "") }
    /**
     * Text inputs are cut to a fixed length rather than rejected, for example 150 characters for
     * the title and 80 for the subject.
     */
    override fun setSubject(v: String) = viewModel.setup { it.copy(subject = v.take(80)) }
    /**
     * A time limit survives only in "test" mode. Switching to any other mode clears it.
     */
    override fun setMode(mode: String) = viewModel.setup {
        it.copy(mode = mode, timeLimitMin = if (mode == "test") it.timeLimitMin else null)
    }

    /**
     * The setup value always changes. In a course lesson, the loaded quiz is also patched locally
     * before the server call, so the screen shows the new pass mark at once.
     */
    override fun setPassPct(v: Int) {
        viewModel.setup { it.copy(passPct = v) }
        val lessonId = viewModel.currentState.courseLessonId ?: return
        viewModel._uiState.update { it.copy(quiz = it.quiz?.copy(passPct = v)) }
        viewModel.quizCall { viewModel.courseRepository.setQuizPass(lessonId, v).asQuiz() }
    }

    override fun setCloses(v: QuizCloses) = viewModel.setup { it.copy(closes = v) }
    override fun setTimeLimit(min: Int?) = viewModel.setup { it.copy(timeLimitMin = min) }
    override fun toggleRanking() = viewModel.setup { it.copy(showRanking = !it.showRanking) }
    override fun toggleMore() = viewModel.setup { it.copy(moreOpen = !it.moreOpen) }

    /**
     * Any change to the audience re-runs refreshCount so the shown count matches the selection.
     */
    override fun setAllStudents(all: Boolean) {
        viewModel.setup { it.copy(allStudents = all, error = "") }
        viewModel.refreshCount()
    }

    /**
     * Picking a single batch turns off allStudents. For example, batchIds [2,5] toggled with 5
     * gives [2].
     */
    override fun toggleBatch(batchId: Int) {
        viewModel.setup {
            it.copy(
                batchIds = if (batchId in it.batchIds) it.batchIds - batchId else it.batchIds + batchId,
                allStudents = false, error = "",
            )
        }
        viewModel.refreshCount()
    }

    override fun nextFromSetup() = viewModel.nextFromSetup()

    // --- question builder ----------------------------------------------------

    override fun setType(type: QuizType) = viewModel.form { it.copy(type = type, error = "") }
    override fun setQuestion(v: String) = viewModel.form { it.copy(question = v.take(1000), error = "") }
    override fun setOption(i: Int, v: String) = viewModel.form { f ->
        f.copy(options = f.options.mapIndexed { k, o -> if (i == k) v.take(200) else o }, error = "")
    }
    /**
     * At most 6 options are allowed. Extra adds return the form unchanged.
     */
    override fun addOption() = viewModel.form { f ->
        if (f.options.size < 6) f.copy(options = f.options + "") else f
    }
    /**
     * At least 2 options must remain. The correct index follows the shift. With correctIndex 3,
     * removing option 1 gives 2, and removing option 3 gives -1.
     */
    override fun removeOption(i: Int) = viewModel.form { f ->
        if (f.options.size <= 2) f
        else {
            val correct = when { f.correctIndex == i -> -1; f.correctIndex > i -> f.correctIndex - 1; else -> f.correctIndex }
            f.copy(options = f.options.filterIndexed { k, _ -> k != i }, correctIndex = correct)
        }
    }
    override fun setCorrect(i: Int) = viewModel.form { it.copy(correctIndex = i, error = "") }
    override fun setSentence(v: String) = viewModel.form { f ->
        val text = v.take(1000)
        // Editing the sentence drops blanks whose slot no longer holds the
        // same word.
        val old = f.words
        // Blank positions are indices into this whitespace-split word list.
        val list = text.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        // A blank survives only if the same word still sits at its index. For example, with old
        // words [the, cat, sat], blank 1, and new text "the dog sat", blank 1 is dropped and so
        // are its alternates.
        val kept = f.blankWords.filter { it < list.size && old.getOrNull(it) == list[it] }
        f.copy(
            sentence = text,
            blankWords = kept,
            alternates = f.alternates.filterKeys { it in kept },
            error = "",
        )
    }
    /**
     * Removing a blank also drops its alternates. At most 4 blanks are allowed, and at that limit
     * only the error is cleared. The list is kept sorted.
     */
    override fun toggleBlank(wordIndex: Int) = viewModel.form { f ->
        if (wordIndex in f.blankWords) f.copy(
            blankWords = f.blankWords - wordIndex,
            alternates = f.alternates - wordIndex,
        )
        else if (f.blankWords.size >= 4) f.copy(error = "")
        else f.copy(blankWords = (f.blankWords + wordIndex).sorted(), error = "")
    }
    override fun setAlternates(wordIndex: Int, v: String) =
        viewModel.form { it.copy(alternates = it.alternates + (wordIndex to v.take(300))) }

    override fun setExtras(v: String) = viewModel.form { it.copy(extras = v.take(400)) }

    /**
     * A null side keeps the existing text, so one side of a pair can be edited alone.
     */
    override fun setPair(i: Int, left: String?, right: String?) = viewModel.form { f ->
        f.copy(
            pairs = f.pairs.mapIndexed { k, p ->
                if (i != k) p else QuizPairDto(left?.take(200) ?: p.left, right?.take(200) ?: p.right)
            },
            error = "",
        )
    }
    /**
     * Pairs follow the same 2 to 6 bounds as options.
     */
    override fun addPair() = viewModel.form { f ->
        if (f.pairs.size < 6) f.copy(pairs = f.pairs + QuizPairDto()) else f
    }
    override fun removePair(i: Int) = viewModel.form { f ->
        if (f.pairs.size <= 2) f else f.copy(pairs = f.pairs.filterIndexed { k, _ -> k != i })
    }

    override fun setTf(v: Boolean) = viewModel.form { it.copy(tf = v, error = "") }
    override fun setExplanation(v: String) = viewModel.form { it.copy(explanation = v.take(1000)) }

    /**
     * A null question starts an empty form that keeps the currently chosen type.
     */
    override fun editQuestion(q: QuizQuestionDto?) = viewModel._uiState.update {
        it.copy(form = if (q == null) QuizQuestionForm(type = it.form.type) else QuizQuestionForm.from(q))
    }

    override fun saveQuestion() = viewModel.saveQuestion()

    /**
     * The local order changes before the server call. For example, ids [10,20,30] with 20 moved up
     * gives i=1, j=0 and [20,10,30]. An unknown id or a move past either end returns early.
     */
    override fun moveQuestion(questionId: Int, up: Boolean) {
        val list = viewModel.currentState.questions
        val i = list.indexOfFirst { it.questionId == questionId }
        val j = if (up) i - 1 else i + 1
        if (i < 0 || j !in list.indices) return
        val reordered = list.toMutableList().also { it.add(j, it.removeAt(i)) }
        viewModel._uiState.update { it.copy(quiz = it.quiz?.copy(questions = reordered)) }
        // Sends the full ordered id list
        viewModel.quizCall { viewModel.source.reorder(it, reordered.map { q -> q.questionId }) }
    }

    override fun askDelete(q: QuizQuestionDto?) = viewModel._uiState.update { it.copy(deleteTarget = q) }

    /**
     * If the deleted question is open in the builder, the form is reset so it no longer shows that
     * question.
     */
    override fun deleteQuestion() {
        val target = viewModel.currentState.deleteTarget ?: return
        viewModel._uiState.update {
            it.copy(
                form = if (it.form.questionId == target.questionId) QuizQuestionForm(type = it.form.type) else it.form,
                deleteTarget = null,
            )
        }
        viewModel.quizCall { viewModel.source.delete(it, target.questionId) }
    }

    /**
     * The guard and the flag are set here, before the coroutine starts, so that repeated taps
     * cannot launch two duplicates.
     */
    override fun duplicate() {
        val quizId = viewModel.currentState.quiz?.quizId ?: return
        if (viewModel.currentState.isWorking) return
        viewModel._uiState.update { it.copy(isWorking = true) }
        viewModel.viewModelScope.launch { duplicateQuiz(viewModel, this@QuizEditorInterActorImpl, quizId) }
    }

    // --- paste parser ----------------------------------------------------------

    override fun openPaste(open: Boolean) = viewModel._uiState.update {
        // Closing the paste sheet discards the text and parsed rows. Reopening keeps whatever is
        // still there.
        it.copy(pasteOpen = open, pasteText = if (open) it.pasteText else "", pasteRows = if (open) it.pasteRows else null)
    }

    /**
     * Editing the text throws away earlier parse results so a stale preview is never shown.
     */
    override fun setPasteText(v: String) =
        viewModel._uiState.update { it.copy(pasteText = v.take(20000), pasteRows = null) }

    override fun readPaste() = viewModel._uiState.update {
        val parsed = QuizPasteParser.parse(it.pasteText)
        // Rows start included only when the parser marked them ok.
        it.copy(pasteRows = parsed.map { p -> PasteRow(p, p.ok) })
    }

    /**
     * A row can be switched on only if its parse is ok. Switching off always works.
     */
    override fun togglePasteRow(i: Int) = viewModel.pasteRow(i) { it.copy(include = !it.include && it.parsed.ok) }

    /**
     * Choosing the right answer clears the problem and includes the row.
     */
    override fun fixPasteMcq(i: Int, correct: Int) = viewModel.pasteRow(i) { row ->
        row.copy(parsed = row.parsed.copy(
            data = row.parsed.data.copy(correctIndex = correct),
            problem = null,
        ), include = true)
    }

    override fun fixPasteTf(i: Int, value: Boolean) = viewModel.pasteRow(i) { row ->
        row.copy(parsed = row.parsed.copy(
            data = row.parsed.data.copy(answer = value),
            problem = null,
        ), include = true)
    }

    /**
     * Blanks are runs of three or more underscores. With several blanks, commas separate the
     * answers per blank and slashes separate accepted variants. For example, "___ is ___" with
     * "Paris/paris, capital" gives [[Paris, paris], [capital]]. That is 2 parts for 2 blanks, so
     * the row is ok.
     */
    override fun fixPasteFill(i: Int, answer: String) = viewModel.pasteRow(i) { row ->
        val blanks = "_{3,}".toRegex().findAll(row.parsed.question).count()
        val parts = (if (blanks > 1) answer.split(',') else listOf(answer))
            .map { p -> p.split('/').map(String::trim).filter(String::isNotEmpty) }
            .filter { it.isNotEmpty() }
        // A count mismatch marks the row NoAnswer and excludes it.
        val ok = parts.size == blanks
        row.copy(
            parsed = row.parsed.copy(
                data = row.parsed.data.copy(answers = parts, options = emptyList()),
                problem = if (ok) null else QuizPasteParser.Problem.NoAnswer,
            ),
            include = ok,
        )
    }

    override fun addPasted() = viewModel.addPasted()

    /**
     * This uses the same isWorking guard as duplicate.
     */
    override fun publish() {
        val quizId = viewModel.currentState.quiz?.quizId ?: return
        if (viewModel.currentState.isWorking) return
        viewModel._uiState.update { it.copy(isWorking = true) }
        viewModel.viewModelScope.launch { publishQuiz(viewModel, quizId) }
    }

    /**
     * This clears the back stack to the results screen, passing {"quizId": id} as JSON. Without a
     * quiz it does nothing.
     */
    override fun openResults() {
        val id = viewModel.currentState.quiz?.quizId ?: return
        navigator.navigate(
            NavigationCommand.ToAndClear(
                AppScreens.QuizResultsScreen.route,
                buildJsonObject {
                    put("quizId", JsonPrimitive(id))
                }.toString(),
            )
        )
    }

    override fun done() {
        navigator.navigate(NavigationCommand.Back)
    }
}
