/*
 * Builds a geocoded place from the first entry of a geocoder JSON "results" array and formats it
 * as display text. Parsing follows the same fallback chains as Address, but fields stay null
 * rather than "" when "results" is absent or empty, and a route named "Unnamed Road" is blanked.
 * The object also travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR joins them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.util.CommonUtils;
import common.text.StringUtils;

public class GeocodeResult2 implements Parcelable, Serializable {

    public int resultType;
    public String displayName;
    public String street;
    public String streetNumber;
    public String neighborhood;
    public String locality;
    public String stateCode;
    public String country;
    public String postalCode;
    public LatLng northEast;
    public LatLng southWest;

    public GeocodeResult2(JSONObject json) throws JSONException {
        JSONObject result = null;
        JSONObject address = null;
        JSONObject geometry = null;
        JSONObject location = null;
        JSONObject street_number = null;
        JSONObject postal_code = null;
        JSONObject route = null;
        JSONObject sublocality = null;
        JSONObject sublocality_level1 = null;
        JSONObject neighborhood = null;
        JSONObject locality = null;
        JSONObject administrative_area_level1 = null;
        JSONObject administrative_area_level2 = null;
        JSONObject country = null;
        // Only the first result is read, and the component map from
        // CommonUtils.parseAddressComponents is looked up by component type.
        if (json.has("results") && json.getJSONArray("results").length() > 0) {
            result = json.getJSONArray("results").getJSONObject(0);
            address = CommonUtils.parseAddressComponents(result.getJSONArray("address_components"));
            geometry = result.getJSONObject("geometry");
            location = geometry.optJSONObject("location");
            street_number = address.optJSONObject("street_number");
            postal_code = address.optJSONObject("postal_code");
            route = address.optJSONObject("route");
            sublocality = address.optJSONObject("sublocality");
            sublocality_level1 = address.optJSONObject("sublocality_level_1");
            neighborhood = address.optJSONObject("neighborhood");
            locality = address.optJSONObject("locality");
            administrative_area_level1 = address.optJSONObject("administrative_area_level_1");
            administrative_area_level2 = address.optJSONObject("administrative_area_level_2");
            country = address.optJSONObject("country");
            String str = route != null ? route.getString("short") : "";
            // The text is trimmed and upper-cased before the comparison, so "Unnamed Road" and "
            // unnamed road " both become an empty street.
            if (str != null && str.toUpperCase().trim().equals("UNNAMED ROAD")) str = "";
            street = str;
            String str2 = street_number != null ? street_number.getString("long") : "";
            streetNumber = str2;
            String str3 = neighborhood != null ? neighborhood.getString("long") : "";
            this.neighborhood = str3;
            // Neighborhood falls back to sublocality and then sublocality_level_1; locality below
            // falls back to administrative_area_level_2 and then level 1.
            if (str3.equals(""))
                this.neighborhood = sublocality != null ? sublocality.getString("long") : "";
            if (this.neighborhood.equals(""))
                this.neighborhood = sublocality_level1 != null ? sublocality_level1.getString("long") : "";
            String str4 = locality != null ? locality.getString("long") : "";
            this.locality = str4;
            if (str4.equals(""))
                this.locality = administrative_area_level2 != null ? administrative_area_level2.getString("long") : "";
            if (this.locality.equals(""))
                this.locality = administrative_area_level1 != null ? administrative_area_level1.getString("long") : "";
            // stateCode takes the short name of administrative_area_level_1, where locality takes
            // a long name.
            String str5 = administrative_area_level1 != null ? administrative_area_level1.getString("short") : "";
            stateCode = str5;
            String str6 = postal_code != null ? postal_code.getString("long") : "";
            postalCode = str6;
            String str7 = country != null ? country.getString("long") : "";
            this.country = str7;
            String str8 = "";
            // The point goes into southWest only when lat is non-empty; this constructor never
            // sets northEast, resultType or displayName.
            if (location != null && !location.getString("lat").equals(str8))
                southWest = new LatLng(Double.parseDouble(location.getString("lat")),
                        Double.parseDouble(location.getString("lng")));
        }
    }

    public GeocodeResult2() {
    }

    /**
     * With refresh true and a non-empty displayName, that stored name is returned. Otherwise the
     * name is rebuilt from the street's first part plus ", number", falling back to neighborhood
     * or "" when that is empty, and the rebuilt value is not saved. E.g. street "Rua A, fundos"
     * with number "10" gives "Rua A, 10".
     */
    public String getDisplayName(boolean refresh) {
        String result;
        if (refresh && displayName != null && !displayName.equals(""))
            return displayName;

        String streetPart = getFirstStreetPart() + (streetNumber == null || streetNumber.trim().equals("") ? "" : StringUtils.newBuilder(", ").append(streetNumber.trim()).toString());
        if (streetPart.equals("")) {
            if (neighborhood == null)
                result = "";
            else
                result = neighborhood;
        } else
            result = streetPart;

        return result;
    }

    /**
     * Returns the text before the first comma, untrimmed, e.g. "Av. B, lado par" gives "Av. B"; a
     * null or empty street gives "".
     */
    public final String getFirstStreetPart() {
        if (street == null || street.equals(""))
            return "";
        String[] s = street.split(",");
        return s[0];
    }

    /**
     * Joins the street's first part, ", number", then neighborhood, locality and stateCode each
     * prefixed by " - ", each trimmed and left out when null or blank, e.g. "Rua A, 10 - Centro -
     * Rio - RJ"; country and postalCode are not included.
     */
    public String getShortAddress() {
        return getFirstStreetPart() + (streetNumber == null || streetNumber.trim().equals("") ? "" : StringUtils.newBuilder(", ").append(streetNumber.trim()).toString()) + (neighborhood == null || neighborhood.trim().equals("") ? "" : StringUtils.newBuilder(" - ").append(neighborhood.trim()).toString()) + (locality == null || locality.trim().equals("") ? "" : StringUtils.newBuilder(" - ").append(locality.trim()).toString()) + (stateCode == null || stateCode.trim().equals("") ? "" : StringUtils.newBuilder(" - ").append(stateCode.trim()).toString());
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: resultType, eight strings, then northEast
     * and southWest; LatLng's class loader is passed so those Parcelable values can be rebuilt.
     */
    public GeocodeResult2(Parcel in) {
        resultType = in.readInt();
        displayName = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        neighborhood = in.readString();
        locality = in.readString();
        stateCode = in.readString();
        country = in.readString();
        postalCode = in.readString();
        northEast = in.readParcelable(LatLng.class.getClassLoader());
        southWest = in.readParcelable(LatLng.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray sizes arrays for typed
     * parcel reads.
     */
    public static final Parcelable.Creator<GeocodeResult2> CREATOR = new Parcelable.Creator<GeocodeResult2>() {
        public GeocodeResult2 createFromParcel(Parcel in) {
            return new GeocodeResult2(in);
        }

        public GeocodeResult2[] newArray(int size) {
            return new GeocodeResult2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order or field list must be mirrored in the Parcel constructor, or
        // every field after the change is read into the wrong place.
        dest.writeInt(resultType);
        dest.writeString(displayName);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(neighborhood);
        dest.writeString(locality);
        dest.writeString(stateCode);
        dest.writeString(country);
        dest.writeString(postalCode);
        dest.writeParcelable(northEast, flags);
        dest.writeParcelable(southWest, flags);
    }

}
