// Stand-in for the CityPicker library (com.lljjcoder.city_20170724), which no registry serves: a
// city of the picker's data file (city_data.json), with its districts.
package com.lljjcoder.city_20170724.bean;

import java.util.List;

public class CityBean {

    private String name;
    private List<DistrictBean> districtList;

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    @Override
    public String toString() {
        return name;
    }
}
