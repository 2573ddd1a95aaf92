/*
 * Serializable and cloneable route record made of a title, a description, label and note lists,
 * waypoints and an origin, all public.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Itinerary implements Cloneable, Serializable
{
    public String title;
    public String description;
    public ArrayList<String> labels = new ArrayList<String> ();
    public ArrayList<String> notes = new ArrayList<String> ();
    public ArrayList<CreditCard> waypoints = new ArrayList<CreditCard> ();

    public CreditCard origin;

    /**
     * id and times are ignored and origin stays null; the three lists are stored by reference, so
     * later changes made by the caller show through here.
     */
    public Itinerary (int id, String title, String description, int times, ArrayList<String> labels, ArrayList<String> notes, ArrayList<CreditCard> waypoints)
    {
        this.title = title;
        this.description = description;
        this.labels = labels;
        this.notes = notes;
        this.waypoints = waypoints;
    }

    public Itinerary ()
    {

    }

    /**
     * Shallow copy through Object.clone, which is allowed because the class implements Cloneable;
     * the clone shares the same list objects with the original.
     */
    @Override
    public Object clone () throws CloneNotSupportedException
    {
        return super.clone ();
    }
}
