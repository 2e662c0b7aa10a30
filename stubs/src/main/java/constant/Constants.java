/*
 * Stand-in for the scale SDK's constants (outside code): the product ids of the scales the SDK
 * hides under the name "QN-Scale". None are known here.
 */
package constant;

public final class Constants {
    public static final String[] SEB_PRODUCT_IDS = new String[0];

    private Constants() {
    }
}
