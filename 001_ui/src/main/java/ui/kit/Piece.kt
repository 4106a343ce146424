package ui.kit

/** One piece: launch [angle] and [speed], spin, colour, and size [w]. */
private class Piece(val angle: Float, val speed: Float, val spin: Float, val color: Int, val w: Float)
