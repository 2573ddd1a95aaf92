/*
 * Serializable response envelope holding an OK/ERROR code, a success/failure status, an int result
 * code, an untyped payload and a message.
 */
package app.model;

import java.io.Serializable;

public class ServiceResponse implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ResponseCode code;
    public ResponseStatus status;
    public int resultCode;
    public Object payload;
    public String message;

    public enum ResponseCode
    {
        OK,
        ERROR
    }

    public enum ResponseStatus
    {
        SUCCESS,
        FALILURE
    }
}
