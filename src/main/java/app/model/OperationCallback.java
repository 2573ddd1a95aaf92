/*
 * Callback contract with separate success, failure and cancel methods, each of which also receives
 * a CallbackResult.
 */
package app.model;

public interface OperationCallback
{
    enum CallbackResult
    {
        FAILURE,
        SUCCESS,
        CANCELED
    }

    void onSucceeded (CallbackResult result);
    void onFailed (CallbackResult result);
    void onCanceled (CallbackResult result);
}
