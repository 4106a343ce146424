/*
 * Declares the welcome screen's actions on top of BaseInterActor: signing in, creating an
 * institute, picking and trying demos, and managing accounts and language.
 */
package ui.startUp.welcome

import ui.theme.AppLanguage
import utils.BaseInterActor
import utils.DemoInstitute
import utils.User

interface WelcomeInterActor : BaseInterActor {
  public fun signIn(route: String): Unit

  public fun createInstitute(): Unit

  /**
   * Each open-named method takes a Boolean, so one call covers both opening and closing.
   */
  public fun openDemo(open: Boolean): Unit

  public fun pickDemo(demo: DemoInstitute?): Unit

  public fun tryDemo(route: String): Unit

  public fun openAccounts(open: Boolean): Unit

  public fun switchAccount(user: User): Unit

  public fun removeAccount(user: User): Unit

  public fun openLanguage(open: Boolean): Unit

  public fun setLanguage(language: AppLanguage): Unit
}
