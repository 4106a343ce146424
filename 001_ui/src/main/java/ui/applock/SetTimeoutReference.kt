package ui.applock

    // Forwards to AppLock.setTimeout on the given receiver.
    private class SetTimeoutReference(private val receiver: AppLock) : (Int) -> Unit {
        /**
         * Bound to one AppLock instance; every call sets that instance's timeout.
         */
        override fun invoke(seconds: Int) = receiver.setTimeout(seconds)
}
