/*
 * Base for fragments that supply a layout id and an initViews hook. onCreateView inflates the
 * layout and keeps it in fragmentView, and onViewCreated then passes that view to initViews.
 * onCreate records screen metrics for subclasses. The BaseUiInterface loading and error callbacks
 * are empty here, so subclasses override those they need.
 */
package com.quadetec.nightcore.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quadetec.nightcore.MyApplication;
import com.quadetec.nightcore.network.http.BaseUiInterface;

public abstract class BaseFragment extends Fragment implements BaseUiInterface {

    // 屏幕宽度
    public int mWidth;
    // 屏幕密度
    public float mDensity;
    // 屏幕密度DPI
    public int mDensityDpi;
    // 头像大小
    public int mAvatarSize;

    public View fragmentView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The observer removes itself on the first lifecycle event it gets from the activity and
        // does nothing else.
        requireActivity().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                requireActivity().getLifecycle().removeObserver(this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity, which holds from onAttach onward.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDensity = dm.density;
        mDensityDpi = dm.densityDpi;
        mWidth = dm.widthPixels;
        // Converts 50 density-independent units to pixels; at density 3.0 that gives 150.
        mAvatarSize = (int) (50 * mDensity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        fragmentView = inflater.inflate(getLayoutId(), container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 初始化所有控件
     */
    public abstract void initViews(View view);

    /**
     * 界面Layout Id
     */
    @LayoutRes
    public abstract int getLayoutId();

    public void toastShort(@NonNull String msg)
    {
        // The toast uses the application context but is shown only while the fragment has an
        // activity.
        if (getActivity() != null) {
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void toastLong(@NonNull String msg)
    {
        if (getActivity() != null) {
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Dialog showLoadingDialog() {
        // Returns null, so callers get no dialog unless a subclass overrides this.
        return null;
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showLoadingComplete() {

    }

    @Override
    public void showNetworkException() {

    }

    @Override
    public void showDataException(String msg) {

    }

    @Override
    public void showUnknownException() {

    }
}
