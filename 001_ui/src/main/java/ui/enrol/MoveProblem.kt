/*
 * Defines three fixed problem kinds that a move can be flagged with.
 */
package ui.enrol

enum class MoveProblem { NobodyPicked, NoTarget, AllAlreadyThere }
