/*
 * Stand-in for AndroidPicker's entity base (area id and name shared by Province, City and
 * County), not served by Maven Central. Own code written from the app's callers.
 */
package cn.qqtheme.framework.entity;

import java.io.Serializable;

public abstract class Area implements Serializable {
    private static final long serialVersionUID = 1L;

    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /** The name, as a picker shows it. */
    @Override
    public String toString() {
        return areaName;
    }
}
