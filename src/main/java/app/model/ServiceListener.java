/*
 * Listener for remote service calls. ServiceResult gives the outcome, including cases such as
 * OS_NOT_FOUND and SESSION_EXPIRED, and ServiceRequest names the service operations. Every method
 * except onMessage takes a ServiceResult. They differ in payload: strings, an int, a boolean,
 * typed lists, or an untyped Object that the implementer must cast.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public interface ServiceListener
{
    enum ServiceResult
    {
        FAILURE,
        SUCCESS,
        CANCELED,
        OS_NOT_FOUND,
        SESSION_EXPIRED,
        NEW_FIND,
        CONTACT_PLAYTAXI,
        OTHERS
    }

    enum ServiceRequest
    {
        FAILURE,
        GET_TAXI_POST,
        SET_CANCEL_DISPATCH,
        GET_INFO_DISPATCH,
        GET_LAST_OS,
        GET_INFO_LAST_DISPATCH,
        SET_DISPATCH_STATUS_RENEW,
        SET_DISPATCH_TRIPULADO,
        GET_LAST_CORRIDA,
        GET_LIST_BUSINESS,
        SET_REMOVE_DISPATCH,
        SET_RATING,
        SET_DISPATCH_MESSAGE,
        SET_PAYMENT,
        LST_RADIO,
        SET_RADIO,
        INFO_AREA,
        SET_CREDICARD,
        SET_CREDICARD_REMOVE,
        SET_CREDICARD_PAYMENT,
        SET_CREDICARD_CHANGE,
        SEND_LOCATION_EMAIL,
        DISCOUNT_ALLOWED
    }

    void onStarted (ServiceResult result);
    void onFinished (ServiceResult result);
    /**
     * Passes a code string and a message text together with the result.
     */
    void onDataReceived (ServiceResult result, String code, String message);
    /**
     * Delivers a concrete ArrayList of CardOption, whereas onPlacesLoaded receives a List of
     * Place3.
     */
    void onListLoaded (ServiceResult result, ArrayList<CardOption> list);
    /**
     * This and the many other Object-payload methods below share one shape: the concrete type of
     * data depends on the operation, and the implementer's cast has to match it.
     */
    void onDetailLoaded (ServiceResult result, Object data);
    void onMessage (String message);
    void onTextReceived (ServiceResult result, String value);
    void onPairReceived (ServiceResult result, String value, String value2);
    void onCountReceived (ServiceResult result, int value);
    void onSaved (ServiceResult result, Object data);
    void onCanceled(ServiceResult result);
    void onReset (ServiceResult result);
    void onCleared(ServiceResult result);
    void onLoaded (ServiceResult result, Object data);
    void onUpdated (ServiceResult result, Object data);
    void onAppended (ServiceResult result, Object o);
    void onRemoved (ServiceResult result, Object data);
    void onSucceeded (ServiceResult result, Object data);
    void onFound (ServiceResult result, Object data);
    void onItemAdded (ServiceResult result, Object data);
    /**
     * Failure variant that carries a message string instead of a payload.
     */
    void onFailed (ServiceResult result, String message);
    void onChanged (ServiceResult result, Object data);
    void onToggled (ServiceResult result, boolean isActive);
    void onPlacesLoaded (ServiceResult result, List<Place3> list);
    void onTimeout (ServiceResult result);
    void onExpired (ServiceResult result);
}
