package advicestate

/**
 * The advice state the main view model holds for the home screen. No caller reads a member of it
 * yet, so it carries none.
 */
class AdviceState
