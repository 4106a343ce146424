/*
 * Supplies the navigator through a constructor, leaving every default method in place.
 */
package utils

import navigation.Navigator

abstract class BaseInterActorImpl(override val navigator: Navigator) : BaseInterActor
