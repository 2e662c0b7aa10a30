/*
 * Pairs two ToggleStates; challengeMenu can be reassigned only inside the class.
 */
package app.dorvilix

import app.toggle.ToggleState

class MenuPair(challengeMenu: ToggleState, val shashoku: ToggleState) {
    var challengeMenu: ToggleState = challengeMenu
        private set
}
