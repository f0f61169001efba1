/*
 * Runs a screen that previews the front camera through the DuMix AR controller and lets the user
 * adjust face beauty, face shape, makeup and colour-lookup effects, then save them. init() sets up
 * auth state, the views, the controller and the GL surface, in that order. The renderer callback
 * builds the input and output textures, and the first surface size triggers setup;
 * duMixCallback.onSetup then loads a base filter case and restores saved settings through
 * BdBeautySettingManager.recover. Each tab holds a BeautyFragment listing BeautyStyle items; a tap
 * goes through onItemClick, which makes that style mCurrentSelect so the seek bar drives its
 * onProgress. Every style edit passes through duMixControllerImpl, which clears isSave, so closing
 * with unsaved edits asks whether to save.
 */
package com.quadetec.nightcore.view.activity.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ar.DefaultParams;
import com.baidu.ar.DuMixCallback;
import com.baidu.ar.DuMixController;
import com.baidu.ar.DuMixErrorType;
import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.baidu.ar.DuMixStateListener;
import com.baidu.ar.auth.IAuthenticateCallback;
import com.baidu.ar.filter.FilterParam;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.base.BaseActivity;
import com.quadetec.nightcore.view.Util.MyToastUtil;
import com.quadetec.nightcore.view.Util.beauty.BdBeautySettingManager;
import com.quadetec.nightcore.view.Util.beauty.DevicesUtil;
import com.quadetec.nightcore.view.Util.beauty.camera.CameraHandlerThread;
import com.quadetec.nightcore.view.Util.beauty.common.DuMixRenderer;
import com.quadetec.nightcore.view.Util.beauty.util.AuthState;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for touches on the camera switch button (press and release) and for clicks on the close,
 * reset and save buttons.
 */
public class SetBdBeautyActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener{

    /**
     * Created in initAR, then released and set to null in onDestroy.
     */
    public DuMixController mDuMixController;
    /**
     * Optional outer listener: duMixCallback forwards each controller event to it when it is
     * non-null.
     */
    public DuMixCallback mDuMixCallback;
    public DuMixRenderer mDuMixRenderer;
    /**
     * Set both by the renderer callback and by the controller's input-attach listener; onResume
     * reopens the camera on it after onPause released the camera.
     */
    public SurfaceTexture mCameraTexture;

    public DuMixInput mDuMixInput;
    public DuMixOutput mDuMixOutput;

    public ImageView mCloseButton;
    public SeekBar mSeekBar;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public TextView mResetButton;
    public TextView mSaveButton;
    public GLSurfaceView mGlSurfaceView;
    public ImageView mSwitchButton;
    public AuthState mAuthState;

    /**
     * Preview size asked of the camera; openCamera passes these values, while the DuMixInput is
     * built with the same numbers as literals.
     */
    public final int mPreviewWidth = 1280;
    public final int mPreviewHeight = 720;
    /**
     * Passed to DuMixInput.setFrontCamera; openCamera always asks for camera 1 whatever this says.
     */
    public final boolean isCameraFront = true;
    /**
     * Becomes true after the first onSurfaceChanged; gates scene resume in onResume and camera
     * release in onPause, and is reset in onDestroy.
     */
    public boolean mARSetup = false;
    public CameraHandlerThread cameraHandlerThread;

    public final List<Fragment> fragments = new ArrayList<>();

    /**
     * True at start, after a save and after the settings are restored on setup; every change
     * routed through duMixControllerImpl sets it false, and internalFinish reads it.
     */
    public boolean isSave = true;

    public static Intent createIntent(Context mcontext){
        return new Intent(mcontext,SetBdBeautyActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCameraTexture != null) {
            openCamera(mCameraTexture, false);
        }
        if (mDuMixController != null && mARSetup) {
            mDuMixController.resumeScene();
            mDuMixController.resume();
        }
    }

    @Override
    public void onPause() {
        // The controller is paused whenever it exists, but the camera is stopped and released only
        // after AR setup has completed.
        super.onPause();
        if (null != mDuMixController) {
            mDuMixController.pauseScene();
            mDuMixController.pause();
        }

        if (null != cameraHandlerThread && mARSetup) {
            cameraHandlerThread.stopPreview();
            cameraHandlerThread.releaseCamera();
        }
    }

    /**
     * 初始化百度AR设置
     */
    public final void initAR() {
        DefaultParams mDefaultParams = new DefaultParams();
        mDefaultParams.setUseFaceFilter(true);
        mDefaultParams.setUseBeautyFilter(true);
        mDefaultParams.setUseMakeupFilter(true);
        mDefaultParams.setUseTextureIO(false);
        // Overridable hook run on the params before the controller instance is obtained.
        initDefaultParams(mDefaultParams);
        mDuMixController = DuMixController.getInstance(getApplicationContext(), mDefaultParams);
        // When the controller attaches its input texture, that texture is kept and the camera
        // preview is pointed at it.
        mDuMixController.setStateListener(new DuMixStateListener() {
            @Override
            public void onInputSurfaceTextureAttach(SurfaceTexture surfaceTexture) {
                mCameraTexture = surfaceTexture;
                openCamera(surfaceTexture, false);
            }
        });
        initAbility(mDuMixController);
        // Wires every style of every type, and one level of child styles of category entries, to
        // the shared controller adapter and seek bar; deeper nesting is not wired.
        for (BeautyType beautyType : BdBeautySettingManager.BEAUTY_TYPE_LIST) {
            for (BeautyStyle style : beautyType.styles) {
                style.setDuMixControllerImpl(duMixControllerImpl);
                style.setSeekBar(mSeekBar);
                if (style.isCategory()) {
                    // 如果是类别，则还需要为其子类添加
                    for (int i = 0; i < style.secondStyles.size(); i++) {
                        ((BeautyStyle) style.secondStyles.get(i)).setDuMixControllerImpl(duMixControllerImpl);
                        ((BeautyStyle) style.secondStyles.get(i)).setSeekBar(mSeekBar);
                    }
                }
            }
        }
    }

    /**
     * Any running preview is stopped first; the handler thread is created lazily. With switchCam
     * true the camera is switched without passing a rotation, otherwise it is opened with the
     * current display rotation; both paths then attach the texture and start the preview.
     */
    public final void openCamera(SurfaceTexture cameraTex, boolean switchCam) {
        if (null == cameraHandlerThread) {
            cameraHandlerThread = new CameraHandlerThread();
        }
        cameraHandlerThread.stopPreview();

        int rotation;
        // Activity.getDisplay exists from API 30; older releases read the rotation from the window
        // manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = getDisplay().getRotation();
        } else {
            rotation = getWindowManager().getDefaultDisplay().getRotation();
        }

        // 1 为前置摄像头
        if (switchCam) {
            cameraHandlerThread.switchCamera(
                    1, mPreviewWidth, mPreviewHeight);
        } else {
            cameraHandlerThread.openCamera(
                    1, mPreviewWidth, mPreviewHeight, rotation);
        }
        cameraHandlerThread.setPreviewSurface(cameraTex);
        cameraHandlerThread.startPreview();
    }


    /**
     * Hook for adjusting default params; here it only turns on the face filter.
     */
    public void initDefaultParams(DefaultParams params) {
        params.setUseFaceFilter(true);
    }

    /**
     * The face model path points into the APK assets; a null controller is skipped.
     */
    public void initAbility(DuMixController duMixController) {
        if (duMixController != null) {
            // 设置模型路径
            duMixController.getARProxyManager().getFaceAR().setFaceModelPath("file:///android_asset/arresource/faceModels/");
        }
    }

    public final void initGlSurfaceView() {
        // The renderer needs an OpenGL ES 2.0 context, set before setRenderer.
        mGlSurfaceView.setEGLContextClientVersion(2);
        mDuMixRenderer = new DuMixRenderer(new DuMixRenderer.RendererCallback() {
            @Override
            public void onSurfaceTextureCreated(SurfaceTexture cameraTex, SurfaceTexture arTex) {
                // 封装输入图像
                mCameraTexture = cameraTex;
                // The input describes a 1280x720 landscape camera frame, while the output starts
                // as 720x1280 portrait; onSurfaceChanged replaces the output size with the real
                // surface size before setup.
                mDuMixInput = new DuMixInput(mCameraTexture, 1280, 720);
                mDuMixInput.setFrontCamera(isCameraFront);
                // 封装输出纹理
                mDuMixOutput = new DuMixOutput(arTex, 720, 1280);
                // Because the view renders only on request, each new AR output frame must call
                // requestRender or the preview would freeze.
                arTex.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        if (mGlSurfaceView != null) {
                            mGlSurfaceView.requestRender();
                        }
                    }
                });
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                try {
                    if (!mARSetup) {
                        mDuMixOutput.setOutputWidth(width);
                        mDuMixOutput.setOutputHeight(height);

                        if (mDuMixInput != null && mDuMixOutput != null) {
                            mDuMixController.setup(mDuMixInput, mDuMixOutput, duMixCallback);
                        }
                        mARSetup = true;
                    } else {
                        if (mDuMixOutput.getOutputWidth() != width
                                || mDuMixOutput.getOutputHeight() != height) {
                            mDuMixController.changeOutputSize(width, height);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mGlSurfaceView.setRenderer(mDuMixRenderer);

        // 设置渲染器，为被动渲染，即请求渲染后才会调用 onDrawFrame
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Touches on the preview go to the controller; with no controller the event is not
        // consumed.
        mGlSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDuMixController != null) {
                    return mDuMixController.onTouch(mGlSurfaceView, event);
                }
                return false;
            }
        });
    }
    /**
     * Only a rejected feature is logged; result and available-feature updates are ignored.
     */
    public final IAuthenticateCallback authCallback = new IAuthenticateCallback() {
        @Override
        public void onResult(boolean b, List<Integer> list) {

        }

        @Override
        public void onFeatureRejected(int i) {
            Log.w("tgk", "onFeatureRejected: ");
        }

        @Override
        public void onAvailFeaturesChanged(List<Integer> list) {

        }
    };
    @Override
    public void init() {
        mAuthState = new AuthState();
        mAuthState.setIAuthenticateCallback(authCallback);
        mAuthState.init(getApplicationContext());
        initView();
        initAR();
        initGlSurfaceView();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_set_baidu_beauty_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.beauty_setting_close_button:
                internalFinish();
                break;
            case R.id.skin_reset_button:
                resetBeauty();
                break;
            case R.id.skin_save_button:
                saveBeauty();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views, builds one tab and one BeautyFragment per entry of
     * BdBeautySettingManager.BEAUTY_TYPE_LIST, and connects the seek bar to the current style.
     */
    public final void initView(){
        mCloseButton = findViewById(R.id.beauty_setting_close_button);
        mSeekBar = findViewById(R.id.seek_bar);
        mTabLayout = findViewById(R.id.skin_tab_layout);
        mViewPager = findViewById(R.id.skin_pager);
        mResetButton = findViewById(R.id.skin_reset_button);
        mSaveButton = findViewById(R.id.skin_save_button);
        mGlSurfaceView = findViewById(R.id.preview);
        mSwitchButton = findViewById(R.id.beauty_setting_switch_button);
        mResetButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        // The switch button uses a touch listener so that press and release can be told apart (see
        // onTouch).
        mSwitchButton.setOnTouchListener(this);

        mTabLayout.setupWithViewPager(mViewPager, false);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                List<BeautyStyle> styleList = BdBeautySettingManager.BEAUTY_TYPE_LIST.get(index).styles;
                for (BeautyStyle style : styleList) {
                    if (style.getSelect()) {
                        mCurrentSelect = style;
                        // For makeup and lookup styles this re-sends their effect through
                        // duMixControllerImpl, which also clears isSave.
                        style.performClick();
                        return;
                    }
                }
                mSeekBar.setVisibility(View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter holds the same fragments list that the loop below fills, so each
        // notifyDataSetChanged exposes the page just added.
        adapter = new TypeFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        mViewPager.setAdapter(adapter);
        for (int i = 0; i < BdBeautySettingManager.BEAUTY_TYPE_LIST.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
            mTabLayout.getTabAt(i).setText(BdBeautySettingManager.BEAUTY_TYPE_LIST.get(i).name);
            // Each fragment gets the type's style list, this activity as context, and the shared
            // click listener.
            BeautyFragment fragment = new BeautyFragment();
            fragment.setType(BdBeautySettingManager.BEAUTY_TYPE_LIST.get(i).styles, SetBdBeautyActivity.this, onItemClick);
            fragments.add(fragment);
            adapter.notifyDataSetChanged();
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Nothing happens until a style has been tapped or restored by tab selection.
                // Progress is divided by 100, so 35 becomes 0.35 for the style's onProgress.
                if(null == mCurrentSelect) return;
                float value = progress / 100f;
                mCurrentSelect.onProgress(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Persists every style through the manager, shows a toast and marks the state saved.
     */
    public final void saveBeauty() {
        Log.i("tgk", "saveBeauty: ");
        BdBeautySettingManager.save(SetBdBeautyActivity.this);
        MyToastUtil.Companion.ToastCenter("保存成功");
        isSave = true;
    }

    /**
     * Sets the all-makeups filter to 0 and clears the case and all filters on the controller
     * directly, bypassing duMixControllerImpl, so isSave and the styles' selection flags stay as
     * they were.
     */
    public final void resetBeauty() {
        Log.i("tgk", "resetBeauty: ");
        mDuMixController.updateFilter(FilterParam.MakeupFilter.allMakeups, 0);
        mDuMixController.clearCase();
        mDuMixController.clearAllFilter();
    }

    /**
     * With unsaved changes a dialog offers to save then finish, or to finish without saving.
     */
    public final void internalFinish() {
        Log.i("tgk", "internalFinish: ");
        if(isSave){
            finish();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("还未保存美颜设置");  //设置对话框标题
            builder.setMessage("是否保存?"); //设置显示的内容
            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {//添加确定按钮
                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                    saveBeauty();
                    finish();
                }
            });

            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {//添加退出按钮
                public void onClick(DialogInterface dialog, int which) {//响应事件

                    finish();
                }
            });
            builder.create().show();//在按键响应事件中显示此对话框
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if ( event.getAction() == MotionEvent.ACTION_DOWN) {
            pauseBeauty();
            v.setAlpha(0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            continueBeauty();
            v.setAlpha(1f);
        }
        return false;
    }

    /**
     * Only logs; the same holds for continueBeauty below.
     */
    public final void pauseBeauty() {
        Log.i("tgk", "pauseBeauty: ");
    }

    public final void continueBeauty() {
        Log.i("tgk", "continueBeauty: ");
    }

    /**
     * Receives controller lifecycle events and forwards each one to mDuMixCallback when it is set.
     */
    public final DuMixCallback duMixCallback = new DuMixCallback() {
        @Override
        public void onSetup(boolean b, DuMixInput duMixInput, DuMixOutput duMixOutput) {
            if (b) {
                // The base filter case is loaded from external storage under arresource before the
                // saved settings are applied.
                String path = Environment.getExternalStorageDirectory() + File.separator + "arresource";
                Log.i("tgk", "onSetup: "+path);
                if (mDuMixController != null) {
                    mDuMixController.updateFilterCase(path + "/sdcardResource/arFilterInit");
                }
                //恢复成上次修改
                BdBeautySettingManager.recover(SetBdBeautyActivity.this);
                // Restoring goes through duMixControllerImpl, which sets isSave false, so it is
                // reset here or closing right after setup would ask to save.
                isSave = true;
            }
            if (mDuMixCallback != null) {
                mDuMixCallback.onSetup(b, duMixInput, duMixOutput);
            }
        }

        @Override
        public void onCaseCreate(boolean b, String s, String s1) {
            if (mDuMixCallback != null) {
                mDuMixCallback.onCaseCreate(b, s, s1);
            }
        }

        @Override
        public void onCaseDestroy() {
            if (mDuMixCallback != null) {
                mDuMixCallback.onCaseDestroy();
            }
        }

        @Override
        public void onRelease() {
            if (mDuMixCallback != null) {
                mDuMixCallback.onRelease();
            }
        }

        @Override
        public void onError(DuMixErrorType duMixErrorType, String s, String s1) {
            if (mDuMixCallback != null) {
                mDuMixCallback.onError(duMixErrorType, s, s1);
            }
        }
    };
    /**
     * Single path by which styles change effects: each method marks the settings unsaved before
     * forwarding, and a missing controller makes the call a no-op apart from that flag.
     */
    public BeautyStyle.DuMixControllerImpl duMixControllerImpl = new BeautyStyle.DuMixControllerImpl() {
        public void updateFilterCase(String path) {
            isSave = false;
            if (mDuMixController != null)
                mDuMixController.updateFilterCase(path);
        }

        public void updateFilter(FilterParam filterData, float value) {
            isSave = false;
            if (mDuMixController != null){
                mDuMixController.updateFilter(filterData, value);
            }
        }

        public void updateFilter(FilterParam filterData, int value) {
            isSave = false;
            if (mDuMixController != null){
                mDuMixController.updateFilter(filterData, value);
            }
        }

        public void updateFilter(FilterParam filterData, String value) {
            isSave = false;
            if (mDuMixController != null){
                mDuMixController.updateFilter(filterData, value);
            }
        }
    };

    /**
     * Pager adapter created in initView.
     */
    public TypeFragmentAdapter adapter = null;
    /**
     * Serves pages straight from the list given to setFragments, which must run before the pager
     * asks for its count or items.
     */
    public static class TypeFragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments = null;

        public TypeFragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    // Fragment
    public static class BeautyFragment extends Fragment {
        /**
         * Built once inside setType, not in onCreateView, and returned as the fragment's view, so
         * setType must be called before the fragment is shown.
         */
        public RecyclerView recyclerView = null;
        public RecyclerView.Adapter<StyleViewHolder> adapter = null;
        /**
         * Styles currently displayed: the tab's top-level list, swapped for a category's children
         * while that category is open.
         */
        public final List<BeautyStyle> mType = new ArrayList<>();
        /**
         * First call builds the list view and adapter; later calls only replace the data and
         * refresh.
         */
        public void setType(List<BeautyStyle> type, Context context, BeautyItemClickListener beautyItemClickListener) {
            mType.clear();
            mType.addAll(type);

            if (null == recyclerView) {
                recyclerView = new RecyclerView(context);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // The first item gets a 14dp left gap and every later item 36dp.
                        outRect.left = DevicesUtil.dp2px(context, (parent.getChildPosition(view) != 0 ? 36 : 14));
                    }
                });
                // One span laid out horizontally gives a single scrolling row.
                final GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new RecyclerView.Adapter<StyleViewHolder>() {
                    @NonNull
                    @Override
                    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                        return new StyleViewHolder(new StyleItemView(BeautyFragment.this.getContext()), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A category tap shows its children and reports the top-level
                                // list, so only top-level flags are cleared and the category
                                // itself becomes selected. A back tap reports the child list and
                                // then restores the top-level list. Any other tap reports the list
                                // on screen.
                                final BeautyStyle data = ((StyleItemView) v).getData();
                                if (null != data && data.isCategory()) {
                                    // 如果是类别，则加载子数据并刷新
                                    mType.clear();
                                    mType.addAll(data.secondStyles);
                                    beautyItemClickListener.onClick(v, type);
                                } else if (null != data && data.isBack()) {
                                    // 如果是返回
                                    beautyItemClickListener.onClick(v, mType);

                                    mType.clear();
                                    mType.addAll(type);
                                } else {
                                    beautyItemClickListener.onClick(v, mType);
                                }
                                // Rebinding every item refreshes icons and text colours to match
                                // the new selection flags.
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onBindViewHolder(@NonNull StyleViewHolder styleViewHolder, int i) {
                        ((StyleItemView) styleViewHolder.itemView).setData(mType.get(i));
                    }

                    @Override
                    public int getItemCount() {
                        return null == mType ? 0 : mType.size();
                    }
                };
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Returns the view prepared in setType; it is null when setType was never called.
            return recyclerView;
        }

        public static class StyleViewHolder extends RecyclerView.ViewHolder {
            /**
             * Every item view shares the fragment's click listener.
             */
            public StyleViewHolder(@NonNull View itemView, View.OnClickListener onClickListener) {
                super(itemView);
                itemView.setOnClickListener(onClickListener);
            }
        }

        /**
         * A 40x66dp vertical cell: a 40dp square icon over a 12sp label with an 8dp top margin.
         */
        public static class StyleItemView extends LinearLayout {
            private static final int TEXT_UN_SELECT_COLOR = Color.rgb(153, 153, 153);
            private static final int TEXT_SELECT_COLOR = Color.rgb(242, 9, 88);
            private View icon = null;
            private TextView name = null;
            private BeautyStyle mData = null;

            public StyleItemView(@NonNull Context context) {
                super(context);
                setOrientation(LinearLayout.VERTICAL);
                setGravity(Gravity.CENTER_HORIZONTAL);
                setLayoutParams(new ViewGroup.LayoutParams(DevicesUtil.dp2px(context, 40), DevicesUtil.dp2px(context, 66)));
                icon = new View(getContext());
                name = new TextView(getContext());
                name.setTextSize(12);
                name.setTextColor(TEXT_UN_SELECT_COLOR);
                addView(icon, new LinearLayout.LayoutParams(DevicesUtil.dp2px(context, 40), DevicesUtil.dp2px(context, 40)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DevicesUtil.dp2px(context, 8);
                addView(name, params);
            }

            public void setData(BeautyStyle style) {
                this.mData = style;
                // Only selected non-back styles use the selected icon and colour.
                icon.setBackgroundResource(style.getSelect() && !style.isBack() ? style.iconSelect : style.iconUnSelect);
                name.setText(style.name);
                name.setTextColor(style.getSelect() && !style.isBack() ? TEXT_SELECT_COLOR : TEXT_UN_SELECT_COLOR);
            }

            public BeautyStyle getData() {
                return mData;
            }

        }
    }

    // Style
    public BeautyStyle mCurrentSelect = null;
    /**
     * V is the stored value type: Float for makeup, face shape and lookup styles, Boolean for face
     * type styles.
     */
    public abstract static class BeautyStyle<V> {
        /**
         * Style resource paths are appended to this external-storage folder.
         */
        public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/arresource/sdcardResource/";

        public FilterParam filterData;
        public V value;
        public boolean isSelect = false;
        public String path = null;
        public String name;
        public int iconSelect;
        public int iconUnSelect;
        public DuMixControllerImpl mDuMixControllerImpl = null;
        public SeekBar seekBar = null;
        /**
         * Stays null until addSecondStyle is called; a non-empty list makes the style a category.
         */
        public List<BeautyStyle> secondStyles = null;
        public boolean isBack = false;

        public BeautyStyle(String name, int iconSelect, int iconUnSelect, FilterParam filterData) {
            this.name = name;
            this.iconSelect = iconSelect;
            this.iconUnSelect = iconUnSelect;
            this.filterData = filterData;
        }

        public void setDuMixControllerImpl(DuMixControllerImpl impl) {
            mDuMixControllerImpl = impl;
        }

        public void setSeekBar(SeekBar seekBar) {
            this.seekBar = seekBar;
        }

        public abstract void onClick();

        /**
         * The subclass action runs first. Without a seek bar nothing more is done; back items hide
         * it; otherwise needProgress decides whether it is shown.
         */
        public void performClick() {
            onClick();
            if (null == seekBar) {
                return;
            }
            if (isBack) {
                seekBar.setVisibility(View.GONE);
                return;
            }
            if (needProgress()) {
                seekBar.setVisibility(View.VISIBLE);
            } else {
                seekBar.setVisibility(View.GONE);
            }
        }

        public abstract boolean needProgress();

        public abstract void onProgress(float progress);

        public void addSecondStyle(BeautyStyle style) {
            if (null == secondStyles) {
                secondStyles = new ArrayList<>();
            }
            secondStyles.add(style);
        }

        /**
         * An empty but non-null child list does not count as a category.
         */
        public boolean isCategory() {
            return null != secondStyles && !secondStyles.isEmpty();
        }

        public boolean isBack() {
            return this.isBack;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
        public boolean getSelect(){return this.isSelect;}

        /**
         * Returns this so path and backButton can be chained after the constructor.
         */
        public BeautyStyle<V> setPath(String path) {
            this.path = path;
            return this;
        }

        public BeautyStyle<V> backButton() {
            isBack = true;
            return this;
        }

        /**
         * The display name serves as the identifier.
         */
        public String getId() {
            return name;
        }
        /**
         * Stores filterData, value, path and isSelect; subclass recover methods read filterData
         * back as a string and parse it with the enum's valueOf.
         */
        public String dump() {
            JSONObject jObj = new JSONObject();
            jObj.put("filterData", filterData);
            jObj.put("value", value);
            jObj.put("path", path);
            jObj.put("isSelect", isSelect);
            return jObj.toJSONString();
        }
        /**
         * Restores only path and selection; each subclass restores value and reapplies its effect.
         * A missing isSelect key reads as false.
         */
        public void recover(JSONObject jsonObject) {
            this.path = jsonObject.getString("path");
            isSelect = jsonObject.getBooleanValue("isSelect");
        }
        /**
         * Effect operations a style may perform, implemented by duMixControllerImpl.
         */
        public interface DuMixControllerImpl {
            void updateFilterCase(String path);

            void updateFilter(FilterParam filterParam, float param2);

            void updateFilter(FilterParam filterParam, int param2);

            void updateFilter(FilterParam filterParam, String param2);
        }
    }

    public static class MakeUpStyle extends BeautyStyle<Float> {
        public MakeUpStyle(String name, int iconSelect, int iconUnSelect, FilterParam filterData) {
            super(name, iconSelect, iconUnSelect, filterData);
            value = 0.f;
        }

        /**
         * Back and category entries apply nothing.
         */
        public void onClick() {
            if (isBack || isCategory()) return;
            // The all-makeups entry sets its filter to 0 and clears the selection of every style
            // of the type at index 2, including one level of children.
            if (FilterParam.MakeupFilter.allMakeups.equals(this.filterData)) {
                this.mDuMixControllerImpl.updateFilter(this.filterData, 0);
                for(BeautyStyle beautyStyle:BdBeautySettingManager.BEAUTY_TYPE_LIST.get(2).styles){
                    //选择卸妆时将其他妆容的isSelect一律置false
                    if(beautyStyle.isCategory()){
                        for(Object secondStyle:beautyStyle.secondStyles){
                            BeautyStyle beautyStyleSecond = (BeautyStyle) secondStyle;
                            beautyStyleSecond.setSelect(false);
                        }
                    }else{
                        beautyStyle.setSelect(false);
                    }
                }
            } else {
                if (null != this.seekBar) {
                    // The seek bar shows the stored value as a percentage, e.g. 0.35 becomes 35.
                    this.seekBar.setProgress((int) (this.value * 100.f));
                }
                this.mDuMixControllerImpl.updateFilterCase(BASE_PATH + this.path);
                this.mDuMixControllerImpl.updateFilter(this.filterData, value.floatValue());
                // Choosing any other makeup clears the selection of the first style of the type at
                // index 2.
                BdBeautySettingManager.BEAUTY_TYPE_LIST.get(2).styles.get(0).setSelect(false);
            }
        }

        public boolean needProgress() {
            return true;
        }

        public void onProgress(float progress) {
            this.value = progress;
            this.mDuMixControllerImpl.updateFilter(this.filterData, value.floatValue());
        }

        @Override
        public void recover(JSONObject jsonObject) {
            super.recover(jsonObject);
            value = jsonObject.getFloatValue("value");
            try{
                filterData = FilterParam.MakeupFilter.valueOf(jsonObject.getString("filterData"));
                if (!isCategory() && !FilterParam.MakeupFilter.allMakeups.equals(this.filterData) && isSelect) {
                    mDuMixControllerImpl.updateFilterCase(BASE_PATH + path);
                    mDuMixControllerImpl.updateFilter(filterData, value);
                }
            }catch (IllegalArgumentException e){
            }

            try{
                filterData = FilterParam.SkinFilter.valueOf(jsonObject.getString("filterData"));
                if (isCategory() || FilterParam.MakeupFilter.allMakeups.equals(this.filterData)) {
                    return;
                }
                mDuMixControllerImpl.updateFilter(filterData, value);
            }catch (IllegalArgumentException e){

            }

        }
    }

    /**
     * Loads a whole case file on tap with no intensity; its Boolean value mirrors the selection
     * flag.
     */
    public static class FaceTypeStyle extends BeautyStyle<Boolean> {
        public FaceTypeStyle(String name, int iconSelect, int iconUnSelect, FilterParam filterData) {
            super(name, iconSelect, iconUnSelect, filterData);
            value = false;
        }

        public void onClick() {
            this.mDuMixControllerImpl.updateFilterCase(BASE_PATH + this.path);
        }

        /**
         * Keeps value equal to isSelect so dump saves the selection as the value.
         */
        public void setSelect(boolean isSelect) {
            super.setSelect(isSelect);
            this.value = this.isSelect;
        }

        public boolean needProgress() {
            return false;
        }

        public void onProgress(float progress) {
        }

        @Override
        public void recover(JSONObject jsonObject) {
            super.recover(jsonObject);
            value = jsonObject.getBooleanValue("value");
            // The case at path is loaded on recover only when the style was selected.
            if (isSelect) {
                this.mDuMixControllerImpl.updateFilterCase(BASE_PATH + this.path);
            }
        }
    }

    /**
     * Tapping only sets the seek bar to the stored value; the effect itself is sent from
     * onProgress.
     */
    public static class FaceShapeStyle extends BeautyStyle<Float> {
        public FaceShapeStyle(String name, int iconSelect, int iconUnSelect, FilterParam filterData) {
            super(name, iconSelect, iconUnSelect, filterData);
            value = 0.f;
        }

        public void onClick() {
            if (null != this.seekBar) {
                this.seekBar.setProgress((int) (this.value * 100.f));
            }
        }

        public boolean needProgress() {
            return true;
        }

        public void onProgress(float progress) {
            this.value = progress;
            this.mDuMixControllerImpl.updateFilter(this.filterData, value.floatValue());
        }

        @Override
        public void recover(JSONObject jsonObject) {
            // If filterData does not parse as a face filter, the previous filterData is kept; the
            // value is applied whether or not the style is selected.
            super.recover(jsonObject);
            try{
                this.filterData = FilterParam.FaceFilter.valueOf(jsonObject.getString("filterData"));
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            value = jsonObject.getFloatValue("value");
            this.mDuMixControllerImpl.updateFilter(this.filterData, value.floatValue());
        }
    }

    /**
     * Default intensity is 0.5. A tap sends the lookup file path as the filter's string value,
     * while the seek bar changes the shared lutIntensity parameter instead of filterData.
     */
    public static class LutStyle extends BeautyStyle<Float> {

        public LutStyle(String name, int iconSelect, int iconUnSelect, FilterParam filterData) {
            super(name, iconSelect, iconUnSelect, filterData);
            value = 0.5f;
        }

        public void onClick() {
            if (null != this.seekBar) {
                this.seekBar.setProgress((int) (this.value * 100.f));
            }
            this.mDuMixControllerImpl.updateFilter(this.filterData, BASE_PATH + this.path);
        }

        public boolean needProgress() {
            return true;
        }

        public void onProgress(float progress) {
            this.value = progress;
            this.mDuMixControllerImpl.updateFilter(FilterParam.LutFilter.lutIntensity, value.floatValue());
        }
        @Override
        public void recover(JSONObject jsonObject) {
            super.recover(jsonObject);
            try{
                filterData = FilterParam.LutFilter.valueOf(jsonObject.getString("filterData"));
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            value = jsonObject.getFloatValue("value");
            // The lookup file and its intensity are reapplied only for the selected style.
            if(isSelect){
                this.mDuMixControllerImpl.updateFilter(this.filterData, BASE_PATH + this.path);
                this.mDuMixControllerImpl.updateFilter(FilterParam.LutFilter.lutIntensity, value.floatValue());
            }
        }
    }

    /**
     * One tab: its type key, its title and its styles in display order.
     */
    public static class BeautyType {
        public BdBeautySettingManager.BEAUTY_TYPE type;
        public String name;
        public List<BeautyStyle> styles = new ArrayList<>();

        public BeautyType(BdBeautySettingManager.BEAUTY_TYPE type, String name) {
            this.type = type;
            this.name = name;
        }
    }
    /**
     * The list passed is the one whose selection flags are cleared before the tapped style is
     * selected.
     */
    public interface BeautyItemClickListener {
        void onClick(View view, List<BeautyStyle> type);
    }
    /**
     * Makes the tapped style current, clears the flags of the given list, selects the tapped style
     * and runs its action; selecting before performClick lets the action itself change flags
     * afterwards.
     */
    public final BeautyItemClickListener onItemClick = new BeautyItemClickListener() {
        @Override
        public void onClick(@NonNull View view, @NonNull List<BeautyStyle> type) {
            Log.i("tgk", "onClick: "+((BeautyFragment.StyleItemView) view).getData().name);
            final BeautyStyle data = ((BeautyFragment.StyleItemView) view).getData();
            mCurrentSelect = data;
            unSelectAll(type);
            data.setSelect(true);
            data.performClick();
        }

        // Clears only the given list, not the children of category entries.
        public final void unSelectAll(List<BeautyStyle> types) {
            for (BeautyStyle type : types) {
                type.setSelect(false);
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != cameraHandlerThread) {
            cameraHandlerThread.stopPreview();
            cameraHandlerThread.releaseCamera();
            cameraHandlerThread.destoryThread();
            cameraHandlerThread = null;
        }

        if (null != mDuMixRenderer) {
            mDuMixRenderer.release();
            mDuMixRenderer = null;
        }

        if (null != mDuMixController) {
            mDuMixController.release();
            mDuMixController = null;
        }

        mARSetup = false;
    }
}
