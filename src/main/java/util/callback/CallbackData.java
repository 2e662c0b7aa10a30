package util.callback;

/**
 * The data a BiCallback receives together with its loader. Declares no members of its own; a
 * callback's caller passes a subclass that carries what it reports.
 */
public class CallbackData {
}
