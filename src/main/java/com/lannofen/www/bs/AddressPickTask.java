/*
 * Loads the province, city and county tree from assets/city.json on a background thread. Back on
 * the main thread it fills three NumberPicker columns in a dialog and reports the choice through
 * Callback. The names passed to execute, in province, city and county order, preselect each
 * column. A missing or unmatched name selects the first entry. The callback has to be set before
 * execute, because both outcomes call it without a null check.
 */
package com.lannofen.www.bs;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 省市区选择：后台读取 assets/city.json，再弹出省、市、区三列选择框，初始选中 execute 传入的名称。
 */
public class AddressPickTask extends AsyncTask<String, Void, List<Province>> {
    private final Activity activity;
    /**
     * The hide flags only keep a column out of the dialog. The hidden pickers are still filled,
     * and the province picker is still read, staying at its preselected entry.
     */
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private Callback callback;
    /**
     * This is replaced by the execute arguments in doInBackground and read by indexOf on the main
     * thread afterwards.
     */
    private String[] selected = new String[0];

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Province> doInBackground(String... names) {
        selected = names;
        try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
        } catch (Exception e) {
            // Any read or parse failure gives an empty list, which onPostExecute reports as
            // onAddressInitFailed. A null from Gson, for example for an empty file, is reported
            // the same way.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<Province> provinces) {
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        final NumberPicker provinceV = new NumberPicker(activity);
        final NumberPicker cityV = new NumberPicker(activity);
        final NumberPicker countyV = new NumberPicker(activity);
        LinearLayout wheels = new LinearLayout(activity);
        // The same weighted params are shared by every shown column, so two or three columns split
        // the width evenly.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        if (!hideProvince) wheels.addView(provinceV, weight);
        wheels.addView(cityV, weight);
        if (!hideCounty) wheels.addView(countyV, weight);

        // The province picker is filled first because its value is read below to choose the city
        // list, which in turn chooses the county list.
        show(provinceV, provinces, indexOf(provinces, 0));
        provinceV.setOnValueChangedListener((p, oldVal, newVal) -> {
            List<City> cities = provinces.get(newVal).getCities();
            show(cityV, cities, 0);
            // Changing the province resets both lower columns to its first city and that city's
            // counties.
            show(countyV, cities.get(0).getCounties(), 0);
        });
        List<City> cities = provinces.get(provinceV.getValue()).getCities();
        show(cityV, cities, indexOf(cities, 1));
        cityV.setOnValueChangedListener((p, oldVal, newVal) ->
                show(countyV, provinces.get(provinceV.getValue()).getCities().get(newVal).getCounties(), 0));
        List<County> counties = cities.get(cityV.getValue()).getCounties();
        show(countyV, counties, indexOf(counties, 2));

        new AlertDialog.Builder(activity)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Province province = provinces.get(provinceV.getValue());
                    City city = province.getCities().get(cityV.getValue());
                    // The county is null when its column is hidden or the city has no counties; in
                    // that case show gave the picker a single blank entry.
                    County county = hideCounty || city.getCounties().isEmpty()
                            ? null : city.getCounties().get(countyV.getValue());
                    callback.onAddressPicked(province, city, county);
                })
                .show();
    }

    /**
     * The level argument indexes the execute arguments: 0 for the province, 1 for the city and 2
     * for the county. The name must match exactly. execute(p, c) passes no county name, so level 2
     * returns 0.
     */
    private int indexOf(List<? extends cn.qqtheme.framework.entity.Area> areas, int level) {
        if (selected.length > level) {
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getAreaName().equals(selected[level])) return i;
            }
        }
        return 0;
    }

    private static void show(NumberPicker picker, List<? extends cn.qqtheme.framework.entity.Area> areas, int value) {
        // The array keeps at least one slot, so an empty list shows one blank entry with a maximum
        // value of 0.
        String[] names = new String[Math.max(areas.size(), 1)];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) names[i] = areas.get(i).getAreaName();
        // The old names are cleared before the range changes, so switching from a shorter list to
        // a longer one does not index past the old names array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // The value comes from indexOf or is 0, so it stays within 0 to names.length - 1.
        picker.setValue(value);
    }
}
