/*
 * Declares an event subscriber with two callbacks, taking a FenteVioChallengeTracker and a
 * FenteVioMissionFragment.
 */
package app.listeners

import app.injector.EventSubscriber
import app.fentevio.FenteVioChallengeTracker
import app.fentevio.mission.FenteVioMissionFragment

interface ChangeListener : EventSubscriber {
    fun onChange(priority: FenteVioChallengeTracker)

    fun onUpdate(priority: FenteVioMissionFragment)
}
