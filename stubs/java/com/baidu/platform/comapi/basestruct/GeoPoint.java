// Stand-in for the Baidu map SDK's geo point type; the app only declares a field of it.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
}
