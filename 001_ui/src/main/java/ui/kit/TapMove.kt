package ui.kit

/** Every way a part can answer a tap. */
enum class TapMove { Pop, Bounce, Turn, Flip, Flicker, Swipe, Tick }
