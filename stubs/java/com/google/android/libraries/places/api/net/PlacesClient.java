// Stand-in for Google Places (a search service no registry serves): the typed text comes back as the place. See README.
package com.google.android.libraries.places.api.net;

public class PlacesClient {
}
