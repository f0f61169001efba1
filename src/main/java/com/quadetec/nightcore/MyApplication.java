/*
 * Sets up app-wide state when the process starts. A static block installs default pull-to-refresh
 * header and footer builders. onCreate stores the singleton, then runs each SDK setup in a fixed
 * order: IM and RTC, logging, database, X5 web core, WeChat, AR, analytics, one-tap login and
 * crash reporting. A static flag makes any later onCreate in the same process return once the
 * singleton and Utils are set. Other classes reach the location strings and the instance through
 * getters.
 */
package com.quadetec.nightcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import cn.rongcloud.rtc.api.RCRTCAudioRouteManager;
import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;

import com.baidu.ar.bean.DuMixARConfig;
import com.blankj.utilcode.util.Utils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.db.DaoManager;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.Util.Cache.PrefsHelper;
import com.quadetec.nightcore.view.Util.log.LogUtil;
import com.quadetec.nightcore.view.Util.rongmessage.RXBehaviorMessage;
import com.quadetec.nightcore.view.Util.rongmessage.RXGiftMessage;
import com.quadetec.nightcore.view.Util.rongmessage.RXMediaMessage;
import com.quadetec.nightcore.view.Util.rongmessage.RXSysnoticeMessage;
import com.quadetec.nightcore.view.Util.rongmessage.RXUserStatusMessage;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends MultiDexApplication
{
    /**
     * Runs when the class loads, before any SmartRefreshLayout is built, so every layout without
     * its own header or footer gets these.
     */
    static
    {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator( new DefaultRefreshHeaderCreator()
        {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader( @NonNull Context context, @NonNull RefreshLayout layout )
            {
                // Colors are applied to the layout each time a header is created, so all refresh
                // layouts share the white and blue theme.
                layout.setPrimaryColorsId( R.color.white, R.color.blue );//全局设置主题颜色
                return new ClassicsHeader( context );//指定为经典Header
            }
        } );


        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator( new DefaultRefreshFooterCreator()
        {
            @Override
            public RefreshFooter createRefreshFooter( Context context, RefreshLayout layout )
            {
                //指定为经典Footer
                return new ClassicsFooter( context ).setDrawableSize( 20 );
            }
        } );


    }

    /**
     * Starts as an empty string, and getLng returns it unchanged.
     */
    public String lng = "";

    public String getLng()
    {
        return lng;
    }

    public String lat = "";

    public String getLat()
    {
        return lat;
    }

    /**
     * Set at the start of onCreate; reads made before that return null.
     */
    public static MyApplication instance = null;

    public static MyApplication getInstance()
    {
        return instance;
    }

    /**
     * Being static, it is shared by every Application object in one process; the first onCreate
     * flips it from false to true.
     */
    public static boolean isAppLicationCreate = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The instance and Utils are set before the guard, so even a repeated onCreate leaves
        // getInstance pointing at the newest object.
        instance = this;
        Utils.init( this );

        if( isAppLicationCreate )
        {
            return;
        }
        // The negation always yields true here, because the guard above has already returned when
        // the flag was set.
        isAppLicationCreate = !isAppLicationCreate;

        PrefsHelper.init( instance );

        //初始化融云
        initRongIM();
        //初始化日志打印组件
        init_Logger();
        //初始化greenDao
        DaoManager.getInstance().initDB( this );
        //x5内核
        initTencentX5();
        //微信
        registerToWX();
        //百度AR
        initBaidu();
        //友盟
        initUmengConfig();
        //闪验
        initShanYan();
        //腾讯BUGLY
        initTencentBugly();



    }

    public final void initRongIM()
    {
        // The client is initialised before the message types are registered. The five custom
        // message classes go in as one list so that incoming messages of those types can be
        // decoded.
        RongIMClient.init( this, "YOUR_RONG_APP_KEY" , false);
        ArrayList<Class<? extends MessageContent>> myMessages = new ArrayList<>();
        myMessages.add(RXMediaMessage.class);
        myMessages.add(RXSysnoticeMessage.class);
        myMessages.add(RXBehaviorMessage.class);
        myMessages.add(RXGiftMessage.class);
        myMessages.add(RXUserStatusMessage.class);
        RongIMClient.registerMessageType(myMessages);

        //rongCloud
        RCRTCConfig rcrtcConfig = RCRTCConfig.Builder.create()
                                                     //是否硬编码
                                                     .enableEncoderTexture( false )
                                                     .build();
        // Texture encoding is off in this config; the engine gets the application context, and the
        // audio route manager is bound to this object.
        RCRTCEngine.getInstance().init( getApplicationContext(), rcrtcConfig );
        RCRTCAudioRouteManager.getInstance().init( MyApplication.this );
    }

    /**
     * 初始化日志打印组件
     */
    public final void init_Logger()
    {
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                                                            .showThreadInfo( true ) //（可选）是否显示线程消息。 默认值：true
                                                            .methodCount( 5 )         // (可选) //要显示的方法行数。 默认为2
                                                            .methodOffset( 0 )        // (可选) //设置调用堆栈的函数偏移值。 0默认值
                                                            .tag( "XY_Logger" )       // (Optional) Global tag for every log. Default PRETTY_LOGGER
                                                            .build();
        // isLoggable returns false for every priority and tag, so this adapter drops all Logger
        // output despite the format settings above.
        Logger.addLogAdapter( new AndroidLogAdapter( formatStrategy )
        {
            @Override
            public boolean isLoggable( int priority, @Nullable String tag )
            {
                    return false;
            }
        } );
    }

    public final void initTencentBugly()
    {
        CrashReport.initCrashReport( this, "YOUR_BUGLY_APP_ID", true );
    }

    public final void initUmengConfig()
    {
        UMConfigure.setLogEnabled( true );
        //第一步 预初始化
        UMConfigure.preInit( this, "YOUR_UMENG_APP_KEY", "channel" );
        //第二步 检测是否同意过协议 同意过就初始化
        if( LocalCacheManager.Companion.getInstance().isPolicyAgree() )
        {
            UMConfigure.init( this, "YOUR_UMENG_APP_KEY", "channel", UMConfigure.DEVICE_TYPE_PHONE, "" );
        }
    }

    //百度AR引擎
    public final void initBaidu()
    {
        DuMixARConfig.setAppId( "YOUR_BAIDU_AR_APP_ID" );
        DuMixARConfig.setAPIKey( "YOUR_BAIDU_AR_API_KEY" );
        DuMixARConfig.setSecretKey( "" );
    }

    /**
     * 初始化配置X5内核
     */
    public final void initTencentX5()
    {
        // The result of X5 setup arrives through the callbacks below; they only log which core was
        // chosen, and nothing else waits on them.
        QbSdk.initX5Environment( this, new QbSdk.PreInitCallback()
        {
            @Override
            public void onCoreInitFinished()
            {
                LogUtil.Companion.info( "内核初始化完成，可能为系统内核，也可能为系统内核" );
            }

            @Override
            /**
             * 预初始化结束
             * @param isX5 是否使用X5内核
             */
            public void onViewInitFinished( boolean isX5 )
            {
                if( isX5 )
                {
                    LogUtil.Companion.info( "内核初始化完成，X5内核" );
                } else
                {
                    LogUtil.Companion.info( "内核初始化完成，系统内核" );
                }
            }
        } );

        //非wifi环境正常下载
        QbSdk.setDownloadWithoutWifi( true );
        //qbsdk 参数设置
        //use_speedy_classloader 是否启用极速模式
        //use_dexloader_service  优化类加载循环依赖问题
        Boolean b = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put( "use_speedy_classloader", b );
        map.put( "use_dexloader_service", b );
        // Both loader options are switched on by mapping each key to true.
        QbSdk.initTbsSettings( map );
    }

    //闪验
    public final void initShanYan()
    {
        OneKeyLoginManager.getInstance().init( getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener()
        {
            @Override
            public void getInitStatus( int code, String result )
            {
                //返回码1022 初始化成功，其它返回码失败。
                if( code == 1022 )
                {
                    LogUtil.Companion.info( "闪验SDK 初始化", " code:" + code + " result:" + result );
                } else
                {
                    // Any code other than 1022 is logged as an error, and no retry is made.
                    LogUtil.Companion.error( "闪验SDK 初始化", " code:" + code + " result:" + result );
                }
            }
        });
    }


    //注册微信
    public final void registerToWX()
    {
        //第一步：通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api;
        api = WXAPIFactory.createWXAPI( this, "YOUR_WX_APP_ID", true );
        // 将该app注册到微信
        final IWXAPI finalApi = api;
        // The app is registered with WeChat only when the refresh broadcast arrives, not at
        // startup. The receiver then unregisters itself, so it acts on at most one broadcast.
        registerReceiver( new BroadcastReceiver()
        {

            @Override
            public void onReceive( Context context, Intent intent )
            {
                finalApi.registerApp( "YOUR_WX_APP_ID" );
                unregisterReceiver( this );
            }
        }, new IntentFilter( "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP" ) );
    }
}
