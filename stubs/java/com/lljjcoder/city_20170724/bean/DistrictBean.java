// Stand-in for the CityPicker library (com.lljjcoder.city_20170724), which no registry serves: a
// district of the picker's data file (city_data.json).
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {

    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
