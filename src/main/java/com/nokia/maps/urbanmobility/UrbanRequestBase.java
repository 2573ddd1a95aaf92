/*
 * Base for urban-mobility requests that holds the request object, the request ids and the
 * listener, and drives one request from start to a single listener callback. start sends the work
 * through a RequestTask gate when ids exist, and otherwise runs executeRequest directly.
 * executeRequest parses offline content if any was set, else runs online when the map engine
 * allows it, else reports NETWORK_REQUIRED. Response bytes are decoded as UTF-8 and parsed by the
 * subclass's handler. Results and errors are delivered through runOnEngineThread, errors via
 * deliverError, which calls the subclass cleanup before onError, and successes via convertResult
 * and onSuccess.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.urbanmobility.AbstractRequest;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.MapSettings;
import com.nokia.maps.a5;
import com.nokia.maps.d3;
import com.nokia.maps.r0;
import com.nokia.maps.r1;
import com.nokia.maps.s2;
import com.nokia.maps.u0;
import com.nokia.maps.x;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class UrbanRequestBase<SDKType, UMType, UMReqType extends a.b.b.a.a.k>
    extends d3<Void, a.b.b.a.a.f0.m<UMType>> {
    
    static {
        s2.a(AbstractRequest.class);
    }
    
    private final static String TAG = UrbanRequestBase.class.getSimpleName();
    
    /**
     * Public so that subclass setters, such as those of MultiBoardRequestImpl, can write request
     * fields directly.
     */
    public UMReqType request;
    private final int[] requestIds;
    private final RequestManager.ResponseListener<SDKType> listener;
    /**
     * Set to true right after a result or error callback has been scheduled.
     */
    private AtomicBoolean completed;
    
    public UrbanRequestBase(int[] requestIds, UMReqType request,
        RequestManager.ResponseListener<SDKType> listener) {
        super(false);
        
        this.requestIds = requestIds;
        this.request = request;
        this.listener = listener;
        
        completed = new AtomicBoolean(false);
        // The language is written at construction, so every request carries it even if the caller
        // sets nothing else.
        this.request.f = r1.b().getLanguage();
    }
    
    public UrbanRequestBase(int requestId, UMReqType request,
        RequestManager.ResponseListener<SDKType> listener) {
        // The single id is wrapped in a one-element array, so requests built this way always pass
        // through the RequestTask gate in start.
        this(new int[] { requestId }, request, listener);
    }
    
    public abstract SDKType convertResult(UMType result);
    
    public abstract a.b.b.a.a.u<UMType, UMReqType> createRequestHandler();
    
    public abstract void cleanup();
    
    public static void registerFactory(
        com.nokia.maps.m<AbstractRequest, UrbanRequestBase> factory,
        u0<AbstractRequest, UrbanRequestBase> helper) {
        // No-op.
    }
    
    /**
     * When MapSettings.c() is false the runnable runs synchronously on the caller's thread, so
     * listener callbacks may happen inline.
     */
    private static void runOnEngineThread(Runnable r) {
        if (MapSettings.c()) {
            a5.a(r);
        } else {
            r.run();
        }
    }
    
    public void setQuery(final String query) {
        this.request.d = query;
    }
    
    public void setFilter(String filter) {
        this.request.e_4 = filter;
    }
    
    /**
     * A null is rejected here, at set time. Any non-null string, even an empty one, switches
     * executeRequest to offline parsing.
     */
    public void setOfflineContent(String content) {
        UMReqType request = this.request;
        if (content == null) {
            throw new NullPointerException("Offline content can't be null.");
        }
        request.g = content;
    }
    
    private void executeRequest() {
        // Offline content takes precedence, even when online access is enabled.
        if (request.g != null) {
            parseOfflineContent();
        } else if (MapEngine.isOnlineEnabled()) {
            executeOnExecutor(x.a(), new String[] { request.f() });
        } else {
            a(ErrorCode.NETWORK_REQUIRED);
        }
    }
    
    @Override
    public a.b.b.a.a.f0.m<UMType> a(byte[] response) throws r0 {
        // A fresh handler is created for each response. Both parser exceptions are rethrown as r0
        // with their message, which parseOfflineContent turns into NO_CONTENT, while other
        // exceptions propagate.
        try {
            return createRequestHandler().a(
                new String(response, Charset.forName("UTF-8")), request);
        } catch (a.b.b.a.a.m e) {
            throw new r0(e.getMessage());
        } catch (a.b.b.a.a.d_2 e) {
            throw new r0(e.getMessage());
        }
    }
    
    /**
     * Maps by the ordinal position of the service error type, not by name, so reordering that enum
     * changes the result. Ordinals 0 to 3, 6 and 7 are mapped, and ordinals 4, 5 and any above 7
     * become UNKNOWN.
     */
    private com.here.android.mpa.urbanmobility.ErrorCode mapApiErrorCode(
        a.b.b.a.a.f0.o0 err) {
        // Switches on the ordinal of the service error type
        switch (err.a_5.ordinal()) {
        case 0:
            return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_CREDENTIALS;
        case 1:
            return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PARAMETERS;
        case 2:
            return com.here.android.mpa.urbanmobility.ErrorCode.NOT_FOUND;
        case 3:
            // The routing reason is consulted only when present. For example, type ordinal 3 with
            // reason ordinal 1 gives NO_STATION_NEARBY, while an absent reason or a reason ordinal
            // of 3 or more gives ROUTING_NOT_POSSIBLE.
            if (err.c.c()) {
                // Switches on the ordinal of the routing error reason
                switch (err.c.a().ordinal()) {
                case 2:
                    return com.here.android.mpa.urbanmobility.ErrorCode.START_DESTINATION_TOO_CLOSE;
                case 0:
                    return com.here.android.mpa.urbanmobility.ErrorCode.NO_COVERAGE;
                case 1:
                    return com.here.android.mpa.urbanmobility.ErrorCode.NO_STATION_NEARBY;
                default:
                    break;
                }
            }
            return com.here.android.mpa.urbanmobility.ErrorCode.ROUTING_NOT_POSSIBLE;
        
        case 6:
            return com.here.android.mpa.urbanmobility.ErrorCode.UNAVAILABLE_API;
        case 7:
            return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PERIOD;
        
        default:
            return com.here.android.mpa.urbanmobility.ErrorCode.UNKNOWN;
        
        }
    }
    
    /**
     * Several SDK codes collapse into one. NETWORK_REQUIRED, raised by executeRequest when
     * offline, reaches the listener as NETWORK_COMMUNICATION, and NO_CONTENT from a failed offline
     * parse reaches it as INVALID_RESPONSE.
     */
    private com.here.android.mpa.urbanmobility.ErrorCode mapSdkErrorCode(
        ErrorCode error) {
        switch (error) {
        case CANCEL:
        case CANCELLED:
            return com.here.android.mpa.urbanmobility.ErrorCode.CANCELLED;
        
        case INVALID_PARAMETER:
            return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_PARAMETERS;
        case UNAUTHORIZED:
        case INVALID_CREDENTIALS:
            return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_CREDENTIALS;
        case SERVICE_UNAVAILABLE:
            return com.here.android.mpa.urbanmobility.ErrorCode.SERVICE_UNAVAILABLE;
        
        case NOT_ACCEPTABLE:
            return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_RESPONSE;
        
        case FORBIDDEN:
        case OPERATION_NOT_ALLOWED:
            return com.here.android.mpa.urbanmobility.ErrorCode.OPERATION_NOT_ALLOWED;
        case NOT_FOUND:
            return com.here.android.mpa.urbanmobility.ErrorCode.NOT_FOUND;
        
        case NETWORK_REQUIRED:
        case SERVER_CONNECTION:
        case NETWORK_COMMUNICATION:
        case NETWORK_SERVER:
        case HTTP:
        case NETWORK_UNKNOWN:
            return com.here.android.mpa.urbanmobility.ErrorCode.NETWORK_COMMUNICATION;
        case NO_CONTENT:
            return com.here.android.mpa.urbanmobility.ErrorCode.INVALID_RESPONSE;
        case OUT_OF_MEMORY:
            return com.here.android.mpa.urbanmobility.ErrorCode.OUT_OF_MEMORY;
        default:
            return com.here.android.mpa.urbanmobility.ErrorCode.UNKNOWN;
        }
        
    }
    
    /**
     * Exactly one of three outcomes is chosen. A service error is mapped and carries its detail
     * text, a present value is converted and passed to onSuccess, and a response with neither is
     * reported as INVALID_RESPONSE with null details. cleanup runs only on the two error paths.
     */
    @Override
    public void a(final a.b.b.a.a.f0.m<UMType> result) {
        runOnEngineThread(new Runnable() {
            
            @Override
            public void run() {
                
                if (result.a()) {
                    // Service errors without detail text report an empty string, whereas errors
                    // from the SDK side pass null.
                    String message = "";
                    a.b.b.a.a.f0.o0 err = result.a_5.a();
                    if (err.d.a != null) {
                        message = (String) err.d.a;
                    }
                    deliverError(mapApiErrorCode(err), message);
                } else if (result.b.c()) {
                    listener.onSuccess(convertResult(result.b.a()));
                } else {
                    deliverError(
                        com.here.android.mpa.urbanmobility.ErrorCode.INVALID_RESPONSE,
                        null);
                }
            }
        });
        // This is set on the calling thread just after scheduling, so when the runnable is posted
        // elsewhere it can be true before the listener has run.
        completed.set(true);
    }
    
    @Override
    public void a(final ErrorCode error) {
        runOnEngineThread(new Runnable() {
            
            @Override
            public void run() {
                
                deliverError(mapSdkErrorCode(error), null);
            }
        });
        completed.set(true);
    }
    
    public void start() {
        // Null ids skip the gate, and only the array constructor can produce them, since the
        // single-id constructor always wraps its id.
        if (requestIds != null) {
            // Rejected or executed depending on the request task's check
            new RequestTask(requestIds) {
                
                @Override
                public void onRejected() {
                    // A rejected request never executes and is reported through deliverError, so
                    // cleanup still runs; it is called directly, not through runOnEngineThread.
                    UrbanRequestBase.this.deliverError(
                        com.here.android.mpa.urbanmobility.ErrorCode.OPERATION_NOT_ALLOWED,
                        null);
                    
                }
                
                @Override
                public void onAccepted() {
                    UrbanRequestBase.this.executeRequest();
                }
            }.start();
        } else {
            executeRequest();
        }
    }
    
    /*
     Cause an error callback to be invoked on the request listener.
    
     @param errorCode An error code representing the error that has occurred.
     @param errorDetails Error details in form of a string(if any).
    */
    private void deliverError(
        com.here.android.mpa.urbanmobility.ErrorCode errorCode,
        String errorDetails) {
        
        // cleanup runs before onError, so subclass teardown happens before the listener sees the
        // error. For MultiBoardRequestImpl this passes false, true to com.nokia.maps.n.
        cleanup();
        listener.onError(errorCode, errorDetails);
        
    }
    
    /**
     * Offline content is parsed synchronously on the caller's thread through the same a(byte[])
     * path as online responses. An r0 becomes NO_CONTENT, any other exception becomes UNKNOWN, and
     * a successful parse goes to a(result) like an online reply.
     */
    private void parseOfflineContent() {
        a.b.b.a.a.f0.m<UMType> response;
        try {
            response = a(request.g.getBytes(Charset
                .forName("UTF-8")));
        } catch (r0 e) {
            a(ErrorCode.NO_CONTENT);
            return;
        } catch (Exception e) {
            a(ErrorCode.UNKNOWN);
            return;
        }
        a(response);
    }
}
