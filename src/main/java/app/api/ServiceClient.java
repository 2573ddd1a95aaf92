/*
 * Posts JSON bodies to a service base URL read from the app's resources and fans the results out
 * to FavoriteResultListener objects through three static notify methods. postJson picks a shared
 * synchronous or asynchronous client by whether the calling thread has a Looper. createResult
 * assembles the ServiceResponse that is handed to listeners. The notify methods take the client as
 * an argument, so handlers can report to any instance.
 */
package app.api;

import app.model.Favorite;
import app.model.ServiceResponse;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import android.content.Context;
import android.os.Looper;

import br.com.telletec.taxion.nm.R;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import common.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceClient extends AsyncHttpClient {

    /**
     * Static and shared by every ServiceClient, and each constructor resets both timeouts to 22000
     * ms.
     */
    public static AsyncHttpClient syncClient = new SyncHttpClient();
    public static AsyncHttpClient asyncClient = new AsyncHttpClient();

    //region Listener
    public interface FavoriteResultListener {
        void onDated(int codeKey, Date date, ArrayList<Favorite> array, Date dateUpdated, String company, ServiceResponse response);

        void onText(int codeKey, ArrayList<Favorite> array, String text, ServiceResponse response);

        void onArray(int codeKey, ArrayList<Favorite> array, String[] CallCenter, ServiceResponse response);
    }

    /**
     * Listeners are notified in insertion order. Changing the list from inside a callback makes
     * the for-each throw ConcurrentModificationException.
     */
    public List<FavoriteResultListener> listeners = new ArrayList<>();

    public static void notifyDated(ServiceClient client, int codeKey, final Date date, final ArrayList<Favorite> array, Date dateUpdated, String company, ServiceResponse response) {
        for (FavoriteResultListener listener : client.listeners) {
            listener.onDated(codeKey, date, array, dateUpdated, company, response);
        }
    }


    public static void notifyArray(ServiceClient client, int codeKey, final ArrayList<Favorite> array, String[] CallCenter, ServiceResponse response) {
        for (FavoriteResultListener listener : client.listeners) {
            listener.onArray(codeKey, array, CallCenter, response);
        }
    }

    public static void notifyText(ServiceClient client, int codeKey, final ArrayList<Favorite> array, String result, ServiceResponse response) {
        for (FavoriteResultListener listener : client.listeners) {
            listener.onText(codeKey, array, result, response);
        }
    }

    //endregion

    public ServiceClient(Context context) {
        this.context = context;
        // baseUrl is static, so building a new ServiceClient replaces the base URL for all
        // existing instances.
        baseUrl = context.getString(R.string.api_url_new);
        setTimeout(22000);
        syncClient.setTimeout(22000);
        asyncClient.setTimeout(22000);
    }

    public Context context;
    public static String baseUrl;

    public void postJson(String rota, ByteArrayEntity entity, AsyncHttpResponseHandler handler) {
        // Threads without a Looper need the synchronous client
        AsyncHttpClient httpClient;
        if (Looper.myLooper() == null) {
            httpClient = syncClient;
        } else {
            httpClient = asyncClient;
        }
        // The route is appended to baseUrl as it is, so it has to carry any separator the base URL
        // lacks. The entity is sent with content type application/json.
        httpClient.post(context, StringUtils.concat(new StringBuilder(), baseUrl, rota), entity, "application/json", handler);
    }

    /**
     * Copies its arguments into a new ServiceResponse field by field and never reads the client
     * argument.
     */
    public static ServiceResponse createResult(ServiceClient client, int code, Object payload, ResponseCode responseCode, ResponseStatus status, String message) {
        ServiceResponse result = new ServiceResponse();
        result.resultCode = code;
        result.payload = payload;
        result.code = responseCode;
        result.status = status;
        result.message = message;
        return result;
    }
}
