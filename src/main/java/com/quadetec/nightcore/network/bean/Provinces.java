/*
 * Nests the three levels of assets/china_address.json: each Provinces holds its cities, and each
 * City holds its areas. Every level has a code and a name. The classes have only getters, so their
 * values are set only by parsing the JSON into these fields.
 */
package com.quadetec.nightcore.network.bean;

import java.util.List;

/**
 * One province of assets/china_address.json, with its cities and their areas.
 */
public class Provinces {
    private String code;
    private String name;
    private List<City> cityList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public static class City {
        private String code;
        private String name;
        private List<Area> areaList;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<Area> getAreaList() {
            return areaList;
        }
    }

    public static class Area {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
