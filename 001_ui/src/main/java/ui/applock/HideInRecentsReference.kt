package ui.applock

    // Forwards to AppLock.setHideInRecents on the given receiver.
    private class HideInRecentsReference(private val receiver: AppLock) : (Boolean) -> Unit {
        /**
         * Usable wherever a (Boolean) -> Unit callback is expected, always hitting this receiver.
         */
        override fun invoke(hide: Boolean) = receiver.setHideInRecents(hide)
    }
