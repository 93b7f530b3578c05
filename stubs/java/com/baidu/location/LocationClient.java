// Stands in for the Baidu location SDK's LocationClient (com.baidu.location, served by no registry),
// a device service: a small replacement written from the callers. Once started it delivers a fix to
// the registered listeners on the main thread, taken from what this host gives as the device's
// place, the system properties baidu.loc.type (default 161 when baidu.loc.city is set, else 62 = no
// fix), baidu.loc.city, baidu.loc.district, baidu.loc.lat and baidu.loc.lng (default 0). With
// setLocationNotify(true) it delivers again every few seconds until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final long NOTIFY_INTERVAL = 3000;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentFix();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                if (started) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.isLocationNotify()) {
                handler.postDelayed(this, NOTIFY_INTERVAL);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation currentFix() {
        String city = System.getProperty("baidu.loc.city");
        int type = Integer.getInteger("baidu.loc.type", city != null ? 161 : 62);
        double lat = Double.parseDouble(System.getProperty("baidu.loc.lat", "0"));
        double lng = Double.parseDouble(System.getProperty("baidu.loc.lng", "0"));
        if (!option.isNeedAddress()) {
            return new BDLocation(type, lat, lng, null, null);
        }
        return new BDLocation(type, lat, lng, city, System.getProperty("baidu.loc.district"));
    }
}
