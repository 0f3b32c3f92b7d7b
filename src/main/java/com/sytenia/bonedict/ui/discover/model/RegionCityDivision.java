/*
 * Serializable city entry with an id, city name and province name in public fields.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;

/**
 * 城市列表
 */
public class RegionCityDivision implements Serializable {
    public String id;
    public String city;
    public String provinceName;

    public RegionCityDivision() {

    }

    /**
     * cityId fills id and cityName fills city.
     */
    public RegionCityDivision(String cityId, String cityName, String provinceName) {
        this.id = cityId;
        this.city = cityName;
        this.provinceName = provinceName;
    }

    /**
     * Prints all three fields in single quotes; a null shows as null.
     */
    @Override
    public String toString() {
        return "RegionCityDivision{" +
                "id='" + id + '\'' +
                ", city='" + city + '\'' +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }
}
