// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker), not served by any registry.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.ArrayList;
import java.util.List;

public class CityEntity extends CountyEntity {
    public final List<CountyEntity> counties = new ArrayList<>();

    public CityEntity(String code, String name) {
        super(code, name);
    }
}
