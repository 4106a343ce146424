package ui.quiz.play

import utils.BaseInterActor

/** Things you can do/trigger in play. */
interface QuizPlayInterActor : BaseInterActor {
  /**
   * Declares actions only; what each one does is up to the implementing class.
   */
  fun retry()

  /** Pick an MCQ option. */
  fun pickOption(i: Int)

  /** Set a True/False answer. */
  fun pickTf(value: Boolean)

  /** Place a bank word into a fill blank. */
  fun placeWord(bankIndex: Int)

  /** Remove the word from a fill blank slot. */
  fun clearSlot(slot: Int)

  /** Select a left item in matching. */
  fun tapLeft(i: Int)

  /** Pair the selected left item with this right item. */
  fun tapRight(i: Int)

  /** Remove a matching pair. */
  fun unpair(left: Int)

  /** Check the answer. */
  fun check()

  /** Skip the question. */
  fun skip()

  /** Next question. */
  fun next()

  /** Previous question. */
  fun previous()

  /** Finish playing the quiz. */
  fun finish()

  /** Show or hide the leave confirm. */
  fun askLeave(ask: Boolean)

  /** Leave confirmed. */
  fun leave()

  /** Replay only the questions the user missed. */
  fun practiseMissed()

  /** Open/close the review list. */
  fun review(open: Boolean)

  /** Open the ranking screen. */
  fun openRanking()

  /** Share result card. */
  fun share()

  /** The user left the app. */
  fun leftApp()
}
