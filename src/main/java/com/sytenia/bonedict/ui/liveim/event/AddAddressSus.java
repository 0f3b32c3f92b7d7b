package com.sytenia.bonedict.ui.liveim.event;

/**
 * Posted after a prize address was saved; carries the id the server gave the address.
 */
public class AddAddressSus {
    private String address;

    public AddAddressSus(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
