/*
 * Contract with one callback, backPress, and no base interface.
 */
package ui.poll.detail

interface PollDetailInterActor {
    fun backPress()
}
