/*
 * Serializable pair of an access mode, starting at FIRST_ACCESS, and an access code string.
 */
package app.model;

import java.io.Serializable;

public class AccessState implements Serializable
{
    private static final long serialVersionUID = 452289L;

    public DispatchStatus.AccessMode mode = DispatchStatus.AccessMode.FIRST_ACCESS;
    public String accessCode = "-1";
}
