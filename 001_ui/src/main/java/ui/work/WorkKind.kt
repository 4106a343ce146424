/*
 * Names the two kinds of work entry: homework and classwork.
 */
package ui.work

enum class WorkKind { Homework, Classwork }
