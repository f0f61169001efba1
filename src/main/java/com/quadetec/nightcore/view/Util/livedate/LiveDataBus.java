package com.quadetec.nightcore.view.Util.livedate;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Channels between screens, each a MutableLiveData kept under a key or a class until removed.
 * post&lt;T&gt;(key) gives a key's channel typed, post(key) the same channel untyped.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> mChannels = new HashMap<>();

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> post(String key) {
        MutableLiveData<Object> channel = mChannels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            mChannels.put(key, channel);
        }
        return channel;
    }

    /** The typed form: the array only carries the type argument and stays empty. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final <T> MutableLiveData<T> post(String key, T... typeOnly) {
        return (MutableLiveData<T>) (MutableLiveData<?>) post(key);
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> post(Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) post(type.getName());
    }

    public synchronized void remove(String key) {
        mChannels.remove(key);
    }

    public void remove(Class<?> type) {
        remove(type.getName());
    }
}
