// Stand-in for Google Places (a search service no registry serves): the typed text comes back as the place. See README.
package com.google.android.libraries.places.api.model;

public class Place {

    public enum Field { ID, NAME, ADDRESS }

    private final String name;
    private final String address;

    public Place(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
