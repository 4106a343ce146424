/*
 * Enumerates six play phases; their declared order sets each constant's ordinal.
 */
package ui.quiz.play

enum class PlayPhase { Loading, Playing, Finishing, Result, Review, Error }
