/*
 * Stand-in for the scale SDK's manager (outside code): holds the processor the host app registers
 * to adjust visitor measurements before they are written back to the scale.
 */
package manager;

public final class ScaleManager {
    private static final ScaleManager INSTANCE = new ScaleManager();
    private ScaleDataProcessor dataProcessor;

    private ScaleManager() {
    }

    public static ScaleManager getInstance() {
        return INSTANCE;
    }

    /** The registered processor, or null when the app registered none. */
    public ScaleDataProcessor getDataProcessor() {
        return dataProcessor;
    }

    public void setDataProcessor(ScaleDataProcessor dataProcessor) {
        this.dataProcessor = dataProcessor;
    }
}
