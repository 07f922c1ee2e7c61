/*
 * Stand-in for AndroidPicker's entity.Province, not served by Maven Central. Own code written from
 * the app's callers (areaId, areaName) plus the cities a province holds, for AddressPickTask.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private static final long serialVersionUID = 1L;

    private List<City> cities = new ArrayList<City>();

    public Province() {
    }

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }
}
