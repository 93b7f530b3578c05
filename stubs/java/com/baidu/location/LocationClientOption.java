// Stands in for the Baidu location SDK's LocationClientOption (com.baidu.location, served by no
// registry): a small replacement written from the callers. LocationClient reads the two options that
// change what it delivers: repeated fixes and the address.
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String coorType = "gcj02";
    private boolean locationNotify;
    private boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    boolean isLocationNotify() {
        return locationNotify;
    }

    boolean isNeedAddress() {
        return isNeedAddress;
    }
}
