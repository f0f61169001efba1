package com.quadetec.nightcore.view.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city a star-face card shows for the address a profile keeps ("province,city,county" codes). */
@RunWith(RobolectricTestRunner.class)
public class StarFaceAddressTest {

    @Test
    public void theCityIsLookedUpInItsProvince() {
        PostalCodeToAddressUtil codes = PostalCodeToAddressUtil.Companion.instantce();
        assertEquals("深圳市", codes.toCity("440000,440300,440305"));
        assertEquals("杭州市", codes.toCity("330000,330100"));
        // a city code under another province names nothing
        assertEquals("", codes.toCity("110000,440300"));
    }
}
