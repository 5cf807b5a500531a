// Stand-in for Baidu location (not served here): the request settings, kept as given.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private boolean openGps;
    private String coorType;
    private boolean cacheDisabled;
    private boolean needAddress;
    private int priority;
    private String prodName;
    private int scanSpan;
    private LocationMode locationMode;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
