/*
 * A province record holding a name, a list of city names, a selected flag and a public id field.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities, from /SD/channel/regionDivisions and cached with xUtils (id is the key).
 */
public class RegionProvinceDivision implements Serializable {

    public String id;
    private String provinceName;
    private List<String> cities;
    private boolean selected;

    public String getProvinceName() {
        return provinceName;
    }

    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Leaves every field null or false; provinceName has no setter, so in this class only the
     * three-argument constructor gives it a value.
     */
    public RegionProvinceDivision() {
    }

    public RegionProvinceDivision(String provinceName, List<String> cities, boolean selected) {
        this.provinceName = provinceName;
        // The caller's list is stored as the same object, not copied, so later changes to that
        // list show up through getCities().
        this.cities = cities;
        this.selected = selected;
    }
}
