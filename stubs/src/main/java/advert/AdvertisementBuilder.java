/*
 * Stand-in for the scale SDK's enhanced-broadcast payload builder (outside code): the payload
 * carries the unit code.
 */
package advert;

public final class AdvertisementBuilder {
    private AdvertisementBuilder() {
    }

    public static byte[] build(int unit) {
        return new byte[]{(byte) unit};
    }
}
