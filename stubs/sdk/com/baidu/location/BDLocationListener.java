// Stand-in for Baidu location (not served here): receiver of location results.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
