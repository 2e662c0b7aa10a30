package point

/**
 * The day's point that the main view model hands to the home screen. No caller reads a member of
 * it yet, so it carries none.
 */
class DailyPoint
