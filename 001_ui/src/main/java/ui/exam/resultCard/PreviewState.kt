/*
 * Lists the four states a result-card preview can be in.
 */
package ui.exam.resultCard

enum class PreviewState { Making, Ready, NoMarks, Failed }
