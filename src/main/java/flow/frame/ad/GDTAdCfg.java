/*
 * Mutable settings holder for info-flow ads. Page number, channel and the manual-operation flag
 * are always set together through setInfoFlowAdCfg, while the native-express flag has its own
 * setter.
 */
package flow.frame.ad;

public class GDTAdCfg {

    /**
     * These defaults hold until setInfoFlowAdCfg is called: page 1, channel 98, manual operation
     * on; express stays off until setUseNativeAdExpress.
     */
    private int pageNumber = 1;
    private int channel = 98;
    private boolean isManualOperation = true;
    private boolean useNativeAdExpress = false;

    public int getChannel() {
        return channel;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public boolean isManualOperation() {
        return isManualOperation;
    }

    public boolean isUseNativeAdExpress() {
        return useNativeAdExpress;
    }

    public void setInfoFlowAdCfg(int pageNumber, int channel, boolean manualOperation) {
        this.pageNumber = pageNumber;
        this.channel = channel;
        isManualOperation = manualOperation;
    }

    public void setUseNativeAdExpress(boolean should) {
        useNativeAdExpress = should;
    }
}
