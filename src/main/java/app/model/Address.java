/*
 * Turns a geocoder JSON reply into address fields and formats them as display text. The JSON
 * constructor tries the first entry of "results" through parseResults, else an "address" object
 * through parseFallback, and sets parsed to 1 only when one of them ran. With neither key, every
 * field keeps its empty default and parsed stays 0. Getters turn null into "" and most of them
 * trim, and getDescription and getFullAddress build text from them. Coordinates are held as
 * strings and converted to Double, or to a rounded LatLng, when read.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.auth.util.CommonUtils;

public class Address implements Cloneable, Serializable {

    public String formatted;
    public String latitude;
    public String longitude;
    public String street;
    public String houseNumber;
    public String district;
    public String city;
    public String state;
    public String postalCode;
    public String country;
    public String source;
    public Destination destination;
    public String label;
    public int parsed;
    public String complement;
    public String reference;
    public String details;
    public String passengerName;
    public String paymentMethod;
    public String destinationAddress;
    public String destinationNumber;
    public LatLng destinationPosition;
    public Destination destinationExtra;

    /**
     * Every string field is reset to "" and a fresh Destination is set before parsing, so fields
     * the chosen parser skips, such as formatted and label, read as "" rather than null.
     */
    public Address(JSONObject json) throws JSONException {
        parsed = 0;
        formatted = "";
        latitude = "";
        longitude = "";
        street = "";
        houseNumber = "";
        postalCode = "";
        district = "";
        city = "";
        state = "";
        country = "";
        destination = new Destination();
        label = "";
        // Only the first result is read, and an empty "results" array falls through to the
        // "address" check. A JSONException from parseResults leaves the constructor before parsed
        // is set.
        if (json.has("results") && json.getJSONArray("results").length() > 0)
            parseResults(json.getJSONArray("results").getJSONObject(0), this);
        else if (json.has("address"))
            parseFallback(json, this);
        else {
            return;
        }
        // This is also reached after parseFallback has caught an error, so parsed = 1 means a
        // parser ran, not that every field was filled.
        parsed = 1;
        return;
    }

    /**
     * Reads the component map from CommonUtils.parseAddressComponents, looked up by component type
     * with "short" and "long" names, plus geometry's location, and writes the results into
     * register.
     */
    public final void parseResults(JSONObject result, Address register) throws JSONException {
        String AddressUtils = "location";
        JSONObject components = null;
        components = CommonUtils.parseAddressComponents(result.getJSONArray("address_components"));
        JSONObject locations = result.getJSONObject("geometry");
        JSONObject location = locations.optJSONObject(AddressUtils);
        JSONObject street_number = components.optJSONObject("street_number");
        JSONObject postal_code = components.optJSONObject("postal_code");
        JSONObject route = components.optJSONObject("route");
        JSONObject sublocality = components.optJSONObject("sublocality");
        JSONObject sublocality_level1 = components.optJSONObject("sublocality_level_1");
        JSONObject neighborhood = components.optJSONObject("neighborhood");
        JSONObject locality = components.optJSONObject("locality");
        JSONObject administrative_area_level1 = components.optJSONObject("administrative_area_level_1");
        JSONObject administrative_area_level2 = components.optJSONObject("administrative_area_level_2");
        JSONObject country = components.optJSONObject("country");
        // The street takes the route's short name while every other part takes a long name;
        // getString throws JSONException when a component is present but lacks that key.
        register.street = route != null ? route.getString("short") : "";
        register.houseNumber = street_number != null ? street_number.getString("long") : "";
        // District takes the first non-empty of neighborhood, sublocality and sublocality_level_1,
        // e.g. no neighborhood and a sublocality of "Centro" gives "Centro".
        register.district = neighborhood != null ? neighborhood.getString("long") : "";
        if (register.district.equals(""))
            register.district = sublocality != null ? sublocality.getString("long") : "";
        if (register.district.equals(""))
            register.district = sublocality_level1 != null ? sublocality_level1.getString("long") : "";
        // City falls back from locality to administrative_area_level_2 to
        // administrative_area_level_1, so a result with only a state-level area uses that area's
        // long name as city while state takes its short name.
        register.city = locality != null ? locality.getString("long") : "";
        if (register.city.equals(""))
            register.city = administrative_area_level2 != null ? administrative_area_level2.getString("long") : "";
        if (register.city.equals(""))
            register.city = administrative_area_level1 != null ? administrative_area_level1.getString("long") : "";
        register.state = administrative_area_level1 != null ? administrative_area_level1.getString("short") : "";
        register.postalCode = postal_code != null ? postal_code.getString("long") : "";
        register.country = country != null ? country.getString("long") : "";
        String extras = "";
        register.setDestination(new Destination(extras));
        // Coordinates come from geometry.location as strings; without a location both stay "" and
        // getLatLng then returns null.
        register.latitude = location != null ? location.getString("lat") : "";
        register.longitude = location != null ? location.getString("lng") : "";
        register.source = null;
    }

    /**
     * Reads the alternate shape: street, houseNumber, district and zip from "address", name, state
     * and country from its nested "city" object, and coordinates from "point", with x taken as
     * latitude and y as longitude. Any exception, such as a missing key or an absent city object,
     * is caught and printed; fields assigned before it keep their new values and the rest keep
     * what they had.
     */
    public final void parseFallback(JSONObject fallback, Address dumpDirectory) {
        JSONObject filger = null;
        JSONObject city = null;
        JSONObject location = null;
        try {
            System.out.println("");
            filger = fallback.getJSONObject("address");
            dumpDirectory.street = filger.getString("street");
            dumpDirectory.houseNumber = filger.getString("houseNumber");
            dumpDirectory.district = filger.getString("district");
            city = filger.optJSONObject("city");
            dumpDirectory.city = city.getString("name");
            dumpDirectory.state = city.getString("state");
            dumpDirectory.country = city.getString("country");
            dumpDirectory.postalCode = filger.getString("zip");
            dumpDirectory.setDestination(new Destination(""));
            location = fallback.optJSONObject("point");
            dumpDirectory.latitude = location != null ? location.getString("x") : "";
            dumpDirectory.longitude = location != null ? location.getString("y") : "";
            dumpDirectory.source = null;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Gives the same empty defaults as the JSON constructor, with parsed left at 0.
     */
    public Address() {
        parsed = 0;
        formatted = "";
        latitude = "";
        longitude = "";
        street = "";
        houseNumber = "";
        postalCode = "";
        district = "";
        city = "";
        state = "";
        country = "";
        destination = new Destination();
        label = "";
    }

    /**
     * super.clone is shallow, so the clone shares the same Destination instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getStreet() {
        return street == null ? "" : street.trim();
    }

    public String getCity() {
        return city == null ? "" : city.trim();
    }

    public String getPostalCode() {
        return postalCode == null ? "" : postalCode.trim();
    }

    /**
     * Returns null when either coordinate string is empty; otherwise each parsed value is passed
     * through AppUtils.round with 6.
     */
    public LatLng getLatLng() {
        return !"".equals(latitude) && !"".equals(longitude) ? new LatLng(AppUtils.round(getLatitude(), 6), AppUtils.round(getLongitude(), 6)) : null;
    }

    /**
     * Text that does not parse as a number, "" included, yields 0.0 instead of throwing, so a
     * missing latitude cannot be told apart from 0.
     */
    public Double getLatitude() {
        Double result;
        try {
            result = Double.valueOf(latitude);
        } catch (NumberFormatException e) {
            result = Double.valueOf(0d);
        }
        return result;
    }

    public Double getLongitude() {
        Double result;
        try {
            result = Double.valueOf(longitude);
        } catch (NumberFormatException e) {
            result = Double.valueOf(0d);
        }
        return result;
    }

    public String getDistrict() {
        return district == null ? "" : district.trim();
    }

    public String getHouseNumber() {
        return houseNumber == null ? "" : houseNumber.trim();
    }

    /**
     * Unlike the other getters this one does not trim, which is why getFullAddress trims it
     * itself.
     */
    public String getState() {
        return state == null ? "" : state;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /**
     * Stores the Double's toString form, e.g. -22.9 becomes "-22.9", which getLatitude parses
     * back.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude.toString();
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude.toString();
    }

    /**
     * getNumber and getNeighborhood are aliases of getHouseNumber and getDistrict.
     */
    public String getNumber() {
        return getHouseNumber();
    }

    public String getNeighborhood() {
        return getDistrict();
    }

    public String getComplement() {
        return complement == null ? "" : complement.trim();
    }

    /**
     * Street and number as the main screen shows them, e.g. "Rua A, 10", or just the street.
     */
    public String getDescription() {
        String number = getHouseNumber();
        return number.equals("") ? getStreet() : getStreet() + ", " + number;
    }

    /**
     * The description followed by the non-empty parts of district, city and state, e.g.
     * "Rua A, 10 - Centro - Rio - RJ".
     */
    public String getFullAddress() {
        StringBuilder full = new StringBuilder(getDescription());
        // The description comes first; each non-empty part after it is joined with " - ", and no
        // separator is added while the builder is still empty, so with no street a district
        // "Centro" and city "Rio" give "Centro - Rio".
        for (String part : new String[]{getDistrict(), getCity(), getState().trim()}) {
            if (!part.equals("")) {
                full.append(full.length() > 0 ? " - " : "").append(part);
            }
        }
        return full.toString();
    }
}
