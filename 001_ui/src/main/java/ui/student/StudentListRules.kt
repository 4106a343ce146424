package ui.student

/** Reserved field filter values: the field is filled / the field is empty. */
const val FIELD_FILLED = "__filled"
 /**
  * Pairs with FIELD_FILLED as a value in a field's selection set.
  */
 const val FIELD_EMPTY = "__empty"
