/*
 * Three quiz list tabs; QuizListUiState.inTab maps each to one status token.
 */
package ui.quiz.list

enum class QuizListTab { Live, Drafts, Closed }
