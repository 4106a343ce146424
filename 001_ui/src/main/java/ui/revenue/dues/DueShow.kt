/*
 * Sets which students the dues list shows; DueFilter counts any value except Studying as active.
 */
package ui.revenue.dues

enum class DueShow { Studying, Left, All }
