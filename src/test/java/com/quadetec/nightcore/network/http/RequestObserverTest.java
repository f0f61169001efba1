/*
 * Feeds a RequestObserver two responses through onNext and records which hook each one reaches. A
 * status of 200 passes the data to onSuccess, and a status of 400 passes the msg to onFail.
 */
package com.quadetec.nightcore.network.http;

import static org.junit.Assert.assertEquals;

import com.quadetec.nightcore.network.bean.RespondBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rule every backend call rests on: status 200 hands data on, any other status hands msg to onFail. */
public class RequestObserverTest {

    @Test
    public void status200HandsDataToOnSuccessAndAnyOtherStatusHandsMsgToOnFail() {
        List<String> calls = new ArrayList<>();
        RequestObserver<String> observer = new RequestObserver<String>() {
            @Override public void onSuccess(String result) { calls.add("onSuccess " + result); }
            @Override public void onError(String msg) { calls.add("onError " + msg); }
            @Override public void onFail(String msg) { calls.add("onFail " + msg); }
        };
        // The arguments are data, msg and status, as the expected calls show: "data" reaches
        // onSuccess, and the msg reaches onFail.
        observer.onNext(new RespondBody<>("data", "ok", 200));
        observer.onNext(new RespondBody<>("data", "验证码错误", 400));
        // The exact list also shows that onError was never called and that each onNext delivered
        // its call before returning.
        assertEquals(Arrays.asList("onSuccess data", "onFail 验证码错误"), calls);
    }
}
