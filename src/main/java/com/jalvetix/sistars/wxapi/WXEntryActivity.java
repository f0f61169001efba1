/*
 * Receives WeChat SDK callbacks. The activity builds an IWXAPI and hands it the launch intent and
 * any later intent; handleIntent then dispatches to onReq or onResp on this object. onResp turns
 * the result code into a status. For login authorization replies it posts a WXAuthPOJO on the
 * LiveDataBus channel keyed by that class, then closes the activity.
 */
package com.jalvetix.sistars.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadetec.nightcore.network.pojo.WXAuthPOJO;
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus;
import com.quadetec.nightcore.view.Util.log.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 开发者需要实现IWXAPIEventHandler接口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

    public IWXAPI api;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        LogUtil.Companion.info( "onCreate()" );
        super.onCreate( savedInstanceState );
        api = WXAPIFactory.createWXAPI( this, "YOUR_WX_APP_ID", true );
        //获取IWXAPI实例并处理启动Intent
        try
        {
            Intent intent = getIntent();
            // Failures while parsing the launch intent are caught and only logged, so onCreate
            // still completes.
            api.handleIntent( intent, this );
        } catch( Exception e )
        {
            LogUtil.Companion.error( e.toString() );
        }
    }

    @Override
    public void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        LogUtil.Companion.info( "onNewIntent()" );
        // Replacing the stored intent keeps getIntent in step with the intent just handled; unlike
        // onCreate, errors here are not caught.
        setIntent( intent );
        api.handleIntent( intent, this );
    }

    @Override
    public void onReq( BaseReq req )
    {
        LogUtil.Companion.infoToGson( "onResp(BaseResp resp)", req );
    }

    @Override
    public void onResp( BaseResp resp )
    {
        LogUtil.Companion.infoToGson( "onResp(BaseResp resp)", resp );
        //授权码 状态码
        int state = 0;
        // Denied maps to -1, cancelled to -2 and success to 0; any other code passes through
        // unchanged as the state.
        switch( resp.errCode )
        {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
           state = -1;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            state = -2;
            break;
        case BaseResp.ErrCode.ERR_OK:
            state = 0;
            break;
        default:
            state = resp.errCode;
            break;
        }

        //类型1 为授权登录回调
        if( resp.getType() == 1 )
        {
            // Only type 1 results reach this cast, which is what makes treating the response as a
            // SendAuth.Resp valid.
            SendAuth.Resp wxr = ( SendAuth.Resp ) resp;
            WXAuthPOJO wxAuthPOJO = new WXAuthPOJO( state, "", "" );

            // The code is filled in only on success; for a cancel, subscribers get state -2 with
            // an empty message and code.
            if( state == 0 )
            {
                wxAuthPOJO.setMsg( "授权成功" );
                wxAuthPOJO.setCode( wxr.code );
            }
            LiveDataBus.getInstance().post( WXAuthPOJO.class ).postValue( wxAuthPOJO );
        }

        // Runs for every response type, so the activity closes after any reply.
        finish();
    }
}
