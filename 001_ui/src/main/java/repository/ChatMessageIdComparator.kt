/*
 * Orders values by messageId after casting each to ChatMessageDto, so any other element type
 * throws ClassCastException.
 */
package repository

import java.util.Comparator

import kotlin.comparisons.compareValues

class ChatMessageIdComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as ChatMessageDto).messageId, (b as ChatMessageDto).messageId)
}
