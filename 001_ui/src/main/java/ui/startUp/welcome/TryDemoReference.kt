/*
 * Adapts WelcomeInterActor.tryDemo into a function value taking a route string.
 */
package ui.startUp.welcome

private class TryDemoReference(
  private val receiver: WelcomeInterActor,
) : Function1<String, Unit> {
  override fun invoke(route: String) = receiver.tryDemo(route)
}
