/*
 * Serializable user account data: contact fields, a session token, picture bytes, rating, points
 * and social fields.
 */
package app.model;

import java.io.Serializable;

public class UserProfile implements Serializable
{
    private static final long serialVersionUID = 1L;

    public String name;
    public String email;
    public String cellphone;

    public String sessionToken;
    public byte[] picture;
    public int rating;
    public int points;
    public String guid;

    public String avatarUrl;
    public String facebook;
    public int status;

    /**
     * The three getters return an empty string in place of null, so callers can use the result
     * directly.
     */
    public String getName ()
    {
        return name == null ? "" : name;
    }

    public String getEmail ()
    {
        return email == null ? "" : email;
    }

    public String getCellphone ()
    {
        return cellphone == null ? "" : cellphone;
    }

    /**
     * Joins only name, email, facebook, cellphone and guid, leaving the token and picture out. A
     * null field prints as the text null, e.g. "NAME: null EMAIL: ..." when no name is set.
     */
    @Override
    public String toString ()
    {
        StringBuilder builder = new StringBuilder ();

        builder.append ("NAME: ");
        builder.append (name);

        builder.append (" EMAIL: ");
        builder.append (email);

        builder.append (" FACEBOOK: ");
        builder.append (facebook);

        builder.append (" CELLPHONE: ");
        builder.append (cellphone);

        builder.append (" GUID: ");
        builder.append (guid);

        return builder.toString ();
    }
}
