/*
 * Declares two constants, Now then Next, with ordinals 0 and 1.
 */
package ui.schedule

enum class PeriodPill { Now, Next }
