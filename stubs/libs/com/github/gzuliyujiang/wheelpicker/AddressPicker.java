// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker), not served by any registry:
// picks a province, city and county from the app's assets/china_address.json (a list of provinces,
// each {code, name, cityList: [{code, name, areaList: [{code, name}]}]}).
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends ModalDialog {
    /** Mode 0 picks province, city and county; this one, province and city. */
    public static final int PROVINCE_CITY = 1;

    private final List<ProvinceEntity> mProvinces = new ArrayList<>();
    private final NumberPicker mProvinceWheel;
    private final NumberPicker mCityWheel;
    private final NumberPicker mCountyWheel;
    private OnAddressPickedListener mListener;

    public AddressPicker(Activity activity) {
        super(activity);
        load();
        mProvinceWheel = addWheel();
        mCityWheel = addWheel();
        mCountyWheel = addWheel();
        String[] names = new String[mProvinces.size()];
        for (int i = 0; i < names.length; i++) names[i] = mProvinces.get(i).getName();
        fill(mProvinceWheel, names);
        mProvinceWheel.setOnValueChangedListener((p, o, n) -> fillCities());
        mCityWheel.setOnValueChangedListener((p, o, n) -> fillCounties());
        fillCities();
    }

    private void load() {
        try (InputStream in = activity.getAssets().open("china_address.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            JSONArray provinces = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject p = provinces.getJSONObject(i);
                ProvinceEntity province = new ProvinceEntity(p.optString("code"), p.optString("name"));
                JSONArray cities = p.optJSONArray("cityList");
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    CityEntity city = new CityEntity(c.optString("code"), c.optString("name"));
                    JSONArray areas = c.optJSONArray("areaList");
                    for (int k = 0; areas != null && k < areas.length(); k++) {
                        JSONObject a = areas.getJSONObject(k);
                        city.counties.add(new CountyEntity(a.optString("code"), a.optString("name")));
                    }
                    province.cities.add(city);
                }
                mProvinces.add(province);
            }
        } catch (Exception e) {
            throw new IllegalStateException("china_address.json can't be read", e);
        }
    }

    public void setAddressMode(int mode) {
        // Any mode other than PROVINCE_CITY keeps all three wheels in this stub, so the library's
        // city-county mode also shows a province wheel here.
        mCountyWheel.setVisibility(mode == PROVINCE_CITY ? NumberPicker.GONE : NumberPicker.VISIBLE);
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        mListener = listener;
    }

    private ProvinceEntity province() {
        return mProvinces.isEmpty() ? null : mProvinces.get(mProvinceWheel.getValue());
    }

    private CityEntity city() {
        ProvinceEntity province = province();
        return province == null || province.cities.isEmpty() ? null : province.cities.get(mCityWheel.getValue());
    }

    private void fillCities() {
        ProvinceEntity province = province();
        List<CityEntity> cities = province == null ? new ArrayList<>() : province.cities;
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) names[i] = cities.get(i).getName();
        fill(mCityWheel, names);
        fillCounties();
    }

    private void fillCounties() {
        CityEntity city = city();
        List<CountyEntity> counties = city == null ? new ArrayList<>() : city.counties;
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) names[i] = counties.get(i).getName();
        fill(mCountyWheel, names);
    }

    @Override
    protected void onOk() {
        ProvinceEntity province = province();
        if (mListener == null || province == null) return;
        CityEntity city = city();
        CountyEntity county = null;
        if (city != null && mCountyWheel.getVisibility() == NumberPicker.VISIBLE && !city.counties.isEmpty()) {
            county = city.counties.get(mCountyWheel.getValue());
        }
        mListener.onAddressPicked(province, city, county);
    }
}
