package ui.student.listhelp

// Item key function that gives no key for any item.
object NullItemKey : (Any?) -> Nothing? { override fun invoke(it: Any?): Nothing? = null }
