/*
 * Three batch views, whose ordinals follow declaration order: Running 0, Today 1, Closed 2.
 */
package ui.batch

enum class BatchView {
    Running,
    Today,
    Closed
}
