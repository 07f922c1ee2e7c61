/*
 * Stand-in for AndroidPicker's entity.City, not served by Maven Central. Own code written from the
 * app's callers (areaId, areaName) plus the counties a city holds, for AddressPickTask.
 */
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private static final long serialVersionUID = 1L;

    private List<County> counties = new ArrayList<County>();

    public City() {
    }

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<County> getCounties() {
        return counties;
    }

    public void setCounties(List<County> counties) {
        this.counties = counties == null ? new ArrayList<County>() : counties;
    }
}
