/*
 * Declares the actions the quiz editor UI sends to its logic, grouped by step: retrying a load,
 * navigating, setup, composing questions, bulk paste, and publishing. Each field edit is a
 * separate call carrying only the new value or an index. openSources and importFrom have empty
 * default bodies, so implementers may leave import unsupported.
 */
package ui.quiz.editor

import data.network.dto.QuizQuestionDto

import ui.quiz.common.QuizType

import utils.BaseInterActor

// ── Actions ──────────────────────────────────────────────────────────────────

interface QuizEditorInterActor : BaseInterActor {
    fun retryLoad()

    // navigation
    fun goToStep(step: Int)

    // setup (step 1)
    fun setTitle(v: String)
    fun setSubject(v: String)
    fun setMode(mode: String)
    fun setPassPct(v: Int)
    fun setCloses(v: QuizCloses)
    fun setTimeLimit(min: Int?)
    fun toggleRanking()
    fun toggleMore()
    fun setAllStudents(all: Boolean)
    fun toggleBatch(batchId: Int)
    fun nextFromSetup()

    // compose (step 2)
    fun setType(type: QuizType)
    fun setQuestion(v: String)
    /**
     * i is the position of the option in the current question's option list.
     */
    fun setOption(i: Int, v: String)
    fun addOption()
    fun removeOption(i: Int)
    /**
     * i selects which option becomes the correct answer.
     */
    fun setCorrect(i: Int)
    fun setSentence(v: String)
    /**
     * wordIndex indexes a word of the sentence given to setSentence.
     */
    fun toggleBlank(wordIndex: Int)
    fun setAlternates(wordIndex: Int, v: String)
    fun setExtras(v: String)
    fun setPair(i: Int, left: String?, right: String?)
    fun addPair()
    fun removePair(i: Int)
    fun setTf(v: Boolean)
    fun setExplanation(v: String)
    fun editQuestion(q: QuizQuestionDto?)
    fun saveQuestion()
    fun moveQuestion(questionId: Int, up: Boolean)
    fun askDelete(q: QuizQuestionDto?)
    fun deleteQuestion()
    fun duplicate()

    // paste
    fun openPaste(open: Boolean)
    fun setPasteText(v: String)
    fun readPaste()
    fun togglePasteRow(i: Int)
    /**
     * i indexes a parsed paste row. Each fix call supplies the missing answer for its type: an
     * option index, a true/false value, or fill text.
     */
    fun fixPasteMcq(i: Int, correct: Int)
    fun fixPasteTf(i: Int, value: Boolean)
    fun fixPasteFill(i: Int, answer: String)
    fun addPasted()

    // publish and finish
    fun publish()
    fun openResults()
    fun done()

    /** Toggle the import sheet. */
    fun openSources(open: Boolean) {}

    /** Copy another quiz's questions into this one. */
    fun importFrom(quizId: Int) {}
}
