// Stand-in for the Baidu map SDK's my-location overlay; the app only declares a field of it.
package com.baidu.mapapi.map;

public class MyLocationOverlay {
}
