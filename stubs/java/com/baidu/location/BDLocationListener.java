// Stands in for the Baidu location SDK's BDLocationListener (com.baidu.location, served by no
// registry): a small replacement written from the callers, who implement both methods.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String s, int i);
}
