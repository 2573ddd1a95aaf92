/*
 * Handles the reply to a trip update request by parsing its "M" array into a TimeSlotGroup and
 * reporting it through ApiClient.notifyTripUpdated. The token, timestamp and label given to the
 * constructor are passed back unchanged with every result, success or failure. Failures use the
 * same result codes as ApiClient's own handlers: 80 when the reply cannot be parsed, 97 for a
 * non-JSON error body and 99 for a JSON one.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ServiceResponse;
import app.model.TimeSlot;
import app.model.TimeSlotGroup;
import app.util.AppUtils;

public class TripCallback extends JsonHttpResponseHandler {

    public final ApiClient client;
    public final int requestId;
    public final String token;
    public final long timestamp;
    public final String label;

    /**
     * The timestamp and label reach the listener as the rid and text arguments of onTripUpdated.
     */
    public TripCallback(ApiClient client, int requestId, String token, long timestamp, String label)
    {
        this.client = client;
        this.requestId = requestId;
        this.token = token;
        this.timestamp = timestamp;
        this.label = label;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        ServiceResponse.ResponseStatus status = ServiceResponse.ResponseStatus.SUCCESS;
        super.onSuccess(statusCode, headers, response);

        try {
            TimeSlotGroup simple = new TimeSlotGroup();
            int resultCode = response.getInt("C");
            // The message field's name depends on the session language mode through
            // ApiClient.resolveKey, so a reply lacking that field is reported as a code 80 error.
            String message = response.getString(ApiClient.resolveKey(this.client));
            final JSONArray m = response.getJSONArray("M");
            if (m != null) {
                for (int i = 0; i < m.length(); i++) {
                    JSONObject entry = m.getJSONObject(i);
                    // Each entry needs _mi, _ci, _m, _dh and _mo; _dh must match "dd/MM/yyyy
                    // HH:mm:ss", and any missing field throws and drops the whole group.
                    TimeSlot item = new TimeSlot(entry.getLong("_mi"), entry.getLong("_ci"), entry.getString("_m"), AppUtils.parseDate(entry.getString("_dh"), "dd/MM/yyyy HH:mm:ss"), entry.getInt("_mo"));
                    simple.slots.add(item);
                    // Overwritten on every entry, so updatedAt ends up with the _mi of the last
                    // entry, or stays unset when "M" is empty.
                    simple.updatedAt = entry.getLong("_mi");
                }
            }
            ApiClient.notifyTripUpdated(this.client, this.requestId, this.token, this.timestamp, this.label, (TimeSlotGroup) simple, ApiClient.createResponse(this.client, resultCode, null, ServiceResponse.ResponseCode.OK, status, message));
        } catch (Exception e) {
            // On a parse error the group is null, so listeners must check the response code before
            // using it.
            ApiClient.notifyTripUpdated(this.client, this.requestId, this.token, this.timestamp, this.label,(TimeSlotGroup) null, ApiClient.createResponse(this.client, 80, null, ServiceResponse.ResponseCode.ERROR, status, e.getMessage()));
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient.notifyTripUpdated(this.client, this.requestId, this.token, this.timestamp, this.label,(TimeSlotGroup) null, ApiClient.createResponse(this.client, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient.notifyTripUpdated(this.client, this.requestId, this.token, this.timestamp, this.label,(TimeSlotGroup) null, ApiClient.createResponse(this.client, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

}
