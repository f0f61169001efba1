// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker), not served by any registry.
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

public interface OnAddressPickedListener {
    /** city is null when there is none; county is null without one or in the province-city mode. */
    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
