/*
 * Serializable trip record: identifying texts, distance, duration and money values as doubles,
 * start, end and current coordinates, passenger and luggage counts, type and status codes, and
 * three lists.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TripDetails implements Serializable
{
    public String code;
    public String name;
    public String description;
    public String note;
    public double distance;
    public double duration;
    public double price;
    public double fare;
    public double tax;

    public double startLat;
    public double startLng;

    public double endLat;
    public double endLng;

    public double currentLat;
    public double currentLng;

    public int passengers;
    public int luggage;

    public int kind;
    public int serviceId;
    public int status;

    /**
     * All three lists start empty, so callers can add to them without a null check.
     */
    public ArrayList<Option> extras = new ArrayList<Option> ();
    public ArrayList<CreditCard> waypoints = new ArrayList<CreditCard> ();
    public ArrayList<Option2> options = new ArrayList<Option2> ();
}
