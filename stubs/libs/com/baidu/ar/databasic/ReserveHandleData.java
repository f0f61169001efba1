/* Stand-in of the Baidu DuMix AR engine's reserve data of an algorithm handle. */
package com.baidu.ar.databasic;

import java.util.List;

public class ReserveHandleData {
    private List<byte[]> byteArrayListData;

    public List<byte[]> getByteArrayListData() {
        return byteArrayListData;
    }
}
