package com.sytenia.bonedict.ui.user.popup;

/**
 * EventBus event: the province (name) and city (areaName) just picked in CityActivity.
 */
public class LocationName {

    private String name;
    private String areaName;

    public LocationName(String name, String areaName) {
        this.name = name;
        this.areaName = areaName;
    }

    public String getName() {
        return name;
    }
}
