/*
 * Adapts WelcomeInterActor.pickDemo into a function value, passing null demos through unchanged.
 */
package ui.startUp.welcome

import utils.DemoInstitute

private class PickDemoReference(
  private val receiver: WelcomeInterActor,
) : Function1<DemoInstitute?, Unit> {
  override fun invoke(demo: DemoInstitute?) = receiver.pickDemo(demo)
}
