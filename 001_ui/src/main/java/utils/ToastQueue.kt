package utils

import platform.Toast
import platform.ToastData
import platform.ToastType

/**
 * Toast manager that skips messages which were already shown until the queue is cleared
 */
object ToastQueue {

  private val recentToasts = mutableSetOf<String>()

  /**
   * Show toast and track recent messages to avoid duplicates
   */
  fun showIfNotRecent(message: String, type: ToastType = ToastType.Success) {
    // Only the text is the key. The same message with another type is also skipped until
    // clearQueue() runs.
    if (!recentToasts.contains(message)) {
      Toast.show(ToastData(message, type))
      recentToasts.add(message)
    }
  }

  /**
   * Clear the toast queue
   */
  fun clearQueue() {
    recentToasts.clear()
  }
}
