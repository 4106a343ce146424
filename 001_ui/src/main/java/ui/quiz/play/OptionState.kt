package ui.quiz.play

/** Visual state of one choice. */
private enum class OptionState {
  /**
   * The enum is private, so only code in this file can use these states.
   */
  Idle,
  Picked,
  Right,
  Wrong,
  Faded,
}
