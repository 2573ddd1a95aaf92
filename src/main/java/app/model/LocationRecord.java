/*
 * Serializable record of one saved location: a label, latitude and longitude, address text and a
 * Date.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

public class LocationRecord implements Serializable
{
    private static final long serialVersionUID = 4541221L;

    public String label;
    public double latitude;
    public double longitude;
    public String address;
    public Date date;
}
