// Stand-in for Baidu's location options (com.baidu.location.LocationClientOption).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;

    /**
     * Fixes are reported as Android's LocationManager gives them; no datum shift is applied.
     */
    public void setCoorType(String coorType) {
    }

    /**
     * Below 1000 ms start() reports once; otherwise it reports every scanSpan ms until stop().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
