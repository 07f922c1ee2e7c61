/*
 * Stand-in for AndroidPicker's entity.County, not served by Maven Central. Own code written from
 * the app's callers: area id and name.
 */
package cn.qqtheme.framework.entity;

public class County extends Area {
    private static final long serialVersionUID = 1L;

    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
