// Stand-in for the CityPicker library (com.lljjcoder.city_20170724), which no registry serves: a
// province of the picker's data file (city_data.json), with its cities.
package com.lljjcoder.city_20170724.bean;

import java.util.List;

public class ProvinceBean {

    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
