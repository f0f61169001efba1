/*
 * Shows a map in one of two modes, chosen in onCreate by whether the Intent carries a JSON
 * LocationPOJO under LOCATION. With one, initIndex places a fixed marker at that point and centres
 * the camera on it. Without one, initLocal registers the activity as the map's LocationSource, so
 * the map calls activate, which starts an AMapLocationClient whose fixes arrive in
 * onLocationChanged and update lat, lng and poi. Title bar action 3 packs those values into a
 * LocationMessage with a static map image URI, posts it on LiveDataBus and finishes. MapView
 * lifecycle calls are forwarded from the activity's own callbacks.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.pojo.LocationPOJO
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar

import io.rong.imlib.location.message.LocationMessage

class MapActivity: AppCompatActivity(), AMapLocationListener,
    CommonTitleBar.OnTitleBarListener, LocationSource {


    companion object {
        @JvmField
        var LOCATION = "location"

        /**
         * Adds no extras, so the activity opens in live-location mode unless the caller also puts
         * a LOCATION extra.
         */
        fun createIntent(context: Context) = Intent(context, MapActivity::class.java)

    }
    lateinit var mpView: MapView
    lateinit var objMap: AMap
    /**
     * lat and lng hold the latest fix from onLocationChanged; they stay 0.0 until the first fix
     * arrives, and action 3 sends whatever they hold.
     */
    var lat: Double = 0.0
    var lng: Double = 0.0
    /**
     * Province, city and POI name from the latest fix joined with no separator; empty before any
     * fix.
     */
    var poi: String = ""
    /**
     * Non-null only when the Intent carried a non-empty LOCATION extra; it selects the display
     * mode and how back and action 2 finish the activity.
     */
    var locationMsg: LocationPOJO? = null
    /**
     * Set by activate and cleared by deactivate; fixes reach the map only while it is non-null.
     */
    var mListener: LocationSource.OnLocationChangedListener? = null
    /**
     * Created lazily in activate and set back to null in deactivate, so a later activate builds a
     * fresh client.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both privacy calls run before the layout inflates the MapView and before any
        // AMapLocationClient is created.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        setContentView(R.layout.activity_map)
        mpView = findViewById(R.id.map)
        // The MapView must get onCreate with the saved state before its map is read on the next
        // line.
        mpView.onCreate(savedInstanceState)
        objMap = mpView.map
        findViewById<CommonTitleBar>(R.id.map_titlebar).setListener(this)
        val gson = intent.getStringExtra(LOCATION)
        // A missing or empty extra leaves locationMsg null, which selects live-location mode
        // below.
        if (gson != null && gson != "") {
            locationMsg = GsonUtil.gson.fromJson(gson, LocationPOJO::class.java)
        }
        if (objMap != null) {
            if (locationMsg == null) {
                initLocal()
            } else {
                initIndex(locationMsg!!)
            }
        }
    }
    /**
     * Display-only mode: hides the right title text, adds a non-draggable marker at the given
     * coordinates, then sets zoom 15 and centres the camera on that point.
     */
    fun initIndex(locationMsg: LocationPOJO){

        findViewById<CommonTitleBar>(R.id.map_titlebar).centerTextView.text = "位置"
        findViewById<CommonTitleBar>(R.id.map_titlebar).rightTextView.visibility = View.GONE
        // 创建定位蓝点样式
        var myLocationStyle =
            MyLocationStyle()
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(R.drawable.location_marker)
        )

        myLocationStyle.showMyLocation(true)
        // 设置圆形的边框颜色
        myLocationStyle.strokeColor(Color.BLACK)
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180))
        // 设置圆形的边框粗细
        myLocationStyle.strokeWidth(1.0f)

        val latLng = LatLng(locationMsg.lat, locationMsg.lng)
        val markerOption = MarkerOptions()
        markerOption.position(latLng)
        markerOption.draggable(false)//设置Marker不可拖动
        // The marker icon is the ic_logo_round mipmap decoded into a Bitmap.
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.ic_logo_round)))
        objMap.addMarker(markerOption)
        // 设置定位蓝点的Style
        objMap.setMyLocationStyle(myLocationStyle)
        // Zoom and centre are two separate moveCamera calls, so neither is animated.
        objMap.moveCamera(CameraUpdateFactory.zoomTo(15F))
        objMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
    }


    /**
     * 定位显示
     */
    fun initLocal(){
        // 创建定位蓝点样式
        var myLocationStyle =
            MyLocationStyle()
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(
                R.drawable.location_marker
            )
        )
        // 设置圆形的边框颜色
        myLocationStyle.interval(3000)
        myLocationStyle.strokeColor(Color.BLACK)
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180))
        // 设置圆形的边框粗细
        myLocationStyle.strokeWidth(1.0f)
        myLocationStyle.myLocationType(2)
        // 设置定位蓝点的Style
        objMap.setMyLocationStyle(myLocationStyle)
        // With this activity as the LocationSource, enabling my-location below makes the map call
        // activate, and the activity's own client then supplies the fixes.
        objMap.setLocationSource(this)
        // 设置默认定位按钮是否显示，非必需设置。
        objMap.uiSettings.isMyLocationButtonEnabled = true
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        objMap.isMyLocationEnabled = true
        // Only the zoom is set here; no centre point is given.
        objMap.moveCamera(CameraUpdateFactory.zoomTo(15F))
    }

    override fun onResume() {
        super.onResume()
        mpView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mpView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mpView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mpView.onDestroy()
        // Destroys the client only if deactivate has not already released it and set it to null.
        if (null != mlocationClient) {
            mlocationClient!!.onDestroy()
        }
    }


    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mListener = listener
        // The null check makes a repeated activate reuse the running client; only mListener is
        // replaced.
        if (mlocationClient == null) {
            LogUtil.info("mlocationClient false")
            mlocationClient = AMapLocationClient(this)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient?.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            mlocationClient?.setLocationOption(mLocationOption)
            // 启动定位，每隔固定时间发起一次定位请求
            mlocationClient?.startLocation()
        }
    }

    /**
     * Stops and destroys the client, then nulls it so the next activate starts a new one.
     */
    override fun deactivate() {
        mListener = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // lat, lng and poi are updated from every callback, before errorCode is checked.
        lat = amapLocation!!.latitude
        lng = amapLocation!!.longitude
        // Example: province "P", city "C" and poiName "X" give "PCX".
        poi = "${amapLocation!!.province}${amapLocation!!.city}${amapLocation!!.poiName}"
        LogUtil.info("AMapLocation  ${amapLocation!!.latitude},  ${amapLocation!!.longitude}")
        if (mListener != null) {
            //显示系统小蓝点
            if (amapLocation.errorCode == 0) {
                mListener!!.onLocationChanged(amapLocation)
            } else {
                val errText =
                    "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                LogUtil.error(errText)
            }
        }
    }

    /**
     * Matches action 2: plain finish in live-location mode, finishAfterTransition when a location
     * was passed in.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (locationMsg == null) {
            finish()
        } else {
            ActivityCompat.finishAfterTransition(this)
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
                if (locationMsg == null) {
                    finish()
                } else {
                    ActivityCompat.finishAfterTransition(this)
                }
            }
            3 -> {

                val urlImg =
                    "http://restapi.amap.com/v3/staticmap?location=$lng,$lat&zoom=17&scale=2&size=320*220&markers=large,0xFF3729,A:$lng,$lat&key=YOUR_AMAP_WEB_KEY"
                // obtain takes latitude before longitude, the opposite order from the URL above.
                val localmsg = LocationMessage.obtain(lat, lng, poi, Uri.parse(urlImg))
                // Posts on the bus entry keyed by the message's class, so observers of
                // LocationMessage receive it before the activity finishes.
                LiveDataBus.getInstance().post(localmsg.javaClass).postValue(localmsg)
                finish()
            }
        }
    }
}
