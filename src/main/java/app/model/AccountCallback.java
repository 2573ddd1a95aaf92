/*
 * Callback contract for account operations. AccountRequest names which request ran, AccountResult
 * and LogoutResult say how it ended, and AccountEvent names an error or prompt. The four methods
 * hand these values to the implementer.
 */
package app.model;

public interface AccountCallback
{
    enum AccountRequest
    {
        NONE,
        LOGIN,
        PERFIL,
        FAVORITE,
        DISPATCH,
        SOLICITATION,
        LOGOUT_SESSION,
        FORGOT_PASSWORD,
        CREATE_ACCOUNT,
        VALIDATE_ACCOUNT,
        SMSFORWARDING,
        SAVE_FAVORITE,
        TOKEN_DEVICE,
        UPDATE_USER,
        VALIDATE_UPDATE_USER,
        CONFIG,
        SOLICITATION_OFF,
        CARDS,
        ACCOUNT_VALIDATE_USER,
        BUTTONS
    }

    enum AccountResult
    {
        SUCESS,
        FAILURE,
        INVALID_USER,
        CONFIRM_SMS,
        PASSWORD_CHANGED,
        OTHER,
        LOGIN_FACEBOOK,
        LOGOUT_FACEBOOK,
        CANCELED_FACEBOOK
    }

    enum LogoutResult
    {
        SUCESS,
        FAILURE,
        FORCE_LOGOUT
    }

    enum AccountEvent
    {
        FAILURE,
        RECOVERY_PASSWORD,
        NEW_ACCOUNT,
        VALIDATE_ACCOUNT,
        SMSFORWARDING,
        INVALID_USER,
        AVATAR,
        NEW_VERSION_APP,
        UPDATE_ACCOUNT,
        VALIDATE_UPDATE_USER,
        PASSWORD_INVALID,
        LOAD_CONFIG,
        ACCOUNT_VALIDATE_USER,
        EXIST_USER,
        CONFIRM_SMS
    }

    void onValidated (boolean validated);
    void onLogout (LogoutResult result);
    /**
     * data is an untyped Object, so the implementer has to cast it according to the AccountEvent
     * received.
     */
    void onError (AccountEvent event, Object data);
    /**
     * Carries both the outcome and the request it belongs to, so a single implementation can serve
     * every AccountRequest; message and detail are passed through as plain strings.
     */
    void onRequestCompleted (AccountResult result, AccountRequest request, String message, String detail);
}
