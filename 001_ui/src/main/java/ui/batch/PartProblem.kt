/*
 * Lists exactly two problem kinds, Empty and Duplicate, which carry no data.
 */
package ui.batch

enum class PartProblem { Empty, Duplicate }
