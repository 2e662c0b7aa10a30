/*
 * Five int constants one to five, also held in a private array; the final class can only be
 * created within its package.
 */
package app.decode.constants;

/** Value holder. */
public final class ValueHolder {
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    private static final int[] VALUES = new int[]{
        ONE,
        TWO,
        THREE,
        FOUR,
        FIVE
    };

    protected ValueHolder() {
    }
}
