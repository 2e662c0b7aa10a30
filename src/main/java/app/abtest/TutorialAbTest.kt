/*
 * JSON-configured test exposing only the inherited variant, date and bundle methods.
 */
package app.abtest

object TutorialAbTest : RemoteConfigAbTest(
    "tutorial_ab_config",
    "",
    emptyList()
)
