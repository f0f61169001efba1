// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker), not served by any registry.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity extends CountyEntity {
    public final List<CityEntity> cities = new ArrayList<>();

    public ProvinceEntity(String code, String name) {
        super(code, name);
    }
}
