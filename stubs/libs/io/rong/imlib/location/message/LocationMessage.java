/*
 * Stand-in of RongCloud's LocationMessage ("RC:LBSMsg"): a place, with a map picture.
 */
package io.rong.imlib.location.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private String imgUri;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri == null ? null : imgUri.toString();
        return m;
    }

    /**
     * Only poi is readable here; RongCloud also offers getLat, getLng and getImgUri.
     */
    public String getPoi() {
        return poi;
    }
}
