/*
 * Turns the company contract list reply into one Account per contract and hands the result, or an
 * error response, to ApiClient.notifyCategoriesLoaded. The four constructor values are stored only
 * so each callback can pass them back unchanged, which lets listeners match a result to its
 * request. Each callback builds its ServiceResponse through ApiClient.createResponse with its own
 * result code.
 */
package app.api;

import app.model.Account;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports every outcome of the company contract list call through notifyCategoriesLoaded, always
 * echoing the original request, request code and tag.
 */
public class CompanyContractHandler extends JsonHttpResponseHandler {

    public final ApiClient service;
    /**
     * The account the request was made for. Its company and cost-center fields are copied into
     * every built account, and the account itself is passed back to listeners.
     */
    public final Account request;
    public final int requestCode;
    public final String tag;

    public CompanyContractHandler(ApiClient client, Account request, int requestCode, String tag
    ) {
        this.service = client;
        this.request = request;
        this.requestCode = requestCode;
        this.tag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // A failure with a plain-text body reports result code 97 with a null payload and the
        // throwable's message.
        ApiClient.notifyCategoriesLoaded(service, requestCode, request, tag, ApiClient.createResponse(
                service, 97, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // A failure with a JSON error body reports code 99 instead, so listeners can tell the two
        // failure paths apart.
        ApiClient.notifyCategoriesLoaded(service, requestCode, request, tag, ApiClient.createResponse(
                service, 99, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Success always reports result code 1, because the reply carries no code of its own
            // here.
            int C = 1;
            Object payload = null;

            // One entry per contract, carrying over the request's company fields
            ArrayList<Account> accounts = new ArrayList<>();
            // A missing key, a null response or an entry without NameCCContract throws inside the
            // try and ends in the code 80 report, so a partial list is never delivered. An empty
            // array gives an empty list with code 1. Two entries give two accounts that differ
            // only in contractName.
            JSONArray contractArray = response.getJSONArray("getListCompanyCCContractResult");
            for (int i = 0; i < contractArray.length(); i++) {
                JSONObject json = contractArray.getJSONObject(i);
                Account account = new Account();
                account.companyId = request.companyId;
                account.companyName = request.companyName;
                account.costCenterId = request.costCenterId;
                account.costCenterName = request.costCenterName;
                account.contractName = json.getString("NameCCContract");
                // the company's code and name, which the voucher screen shows and sends
                account.code = request.code;
                account.name = request.companyName;
                accounts.add(account);
            }
            payload = accounts;

            ApiClient.notifyCategoriesLoaded(service, requestCode, request, tag, ApiClient.createResponse(
                    service, C, payload, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
        } catch (Exception e) {
            // The exception's message becomes the response message, and the payload stays null.
            ApiClient.notifyCategoriesLoaded(service, requestCode, request, tag, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
