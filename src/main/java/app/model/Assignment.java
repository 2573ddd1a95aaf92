/*
 * Serializable wrapper around a single GeocodeResult2.
 */
package app.model;

import java.io.Serializable;

public class Assignment implements Serializable
{
    public GeocodeResult2 status;

    /**
     * Only destination is kept, in the field named status; the int status and statusLabel
     * arguments are not stored.
     */
    public Assignment (int status, String statusLabel, GeocodeResult2 destination)
    {
        this.status = destination;
    }
}
