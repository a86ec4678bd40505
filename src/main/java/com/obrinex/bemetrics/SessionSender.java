/*
 * Uploads stored event blocks over Volley through a process-wide singleton, one batch request at a
 * time. send queues block ids; when no request is in flight, every queued id goes into one POST
 * whose body is a JSON array of those blocks' events. Success or a 400 status deletes the batch
 * from storage and then sends whatever was queued meanwhile. Other failures resend the same body
 * after 60 seconds, alternating between the reserve and main domains.
 */
package com.obrinex.bemetrics;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import static com.obrinex.bemetrics.BeMetrics.eventsStorage;
import static com.obrinex.bemetrics.BeMetrics.getMainDomain;
import static com.obrinex.bemetrics.BeMetrics.getReserveDomain;
import static com.obrinex.bemetrics.Utils.createStringFromArray;
import static com.obrinex.bemetrics.Utils.wrapSquareBrackets;

//передачей данных занимается синглтон
class SessionSender {

    static final String TAG = "bemetrics-session-s";

    /**
     * Delay before a failed request is resent, in milliseconds.
     */
    static final int FAIL_SEND_RETRY = 60 * 1000; //ms

    private static volatile SessionSender instance;

    private RequestQueue requestQueue;

    private String deviceId;

    //список блоков на отправку
    private Set<String> blockIdSet;

    //список отослываемых
    private Set<String> blockIdSetSender;

    /**
     * True from the moment a request is queued until sendNext runs, including retry waits, so send
     * only queues ids during that time.
     */
    private boolean isSend;

    /**
     * Double-checked locking on the volatile field; only the first caller's Context builds the
     * queue and device id.
     */
    public static SessionSender getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionSender.class) {
                if (instance == null)
                    instance = new SessionSender(context);
            }
        }
        return instance;
    }

    private SessionSender(Context context) {
        this.requestQueue = Volley.newRequestQueue(context);
        deviceId = GeneralEventsParameters.getInstance(context).getDeviceId();
        blockIdSet = new LinkedHashSet<>();
        blockIdSetSender = new LinkedHashSet<>();
    }

    public void send(List<String> blocksIdArray) {
        // LinkedHashSet keeps first-seen order and ignores duplicate ids.
        blockIdSet.addAll(blocksIdArray);
        sendSidSet();
    }

    private void sendNext(List<String> blocksId) {
        // Ends a batch: clears the flag, deletes the blocks from storage and both sets, then
        // starts a batch from ids that arrived meanwhile.
        isSend = false;
        eventsStorage.delete(blocksId);
        blockIdSet.removeAll(blocksId);
        blockIdSetSender.removeAll(blocksId);
        sendSidSet();
    }

    private void sendSidSet() {
        if (!isSend && !blockIdSet.isEmpty()) {
            // The batch covers every id in blockIdSet at this point, in insertion order.
            blockIdSetSender.addAll(blockIdSet);
            final List<String> array = new ArrayList<>();
            array.addAll(blockIdSetSender);
            sendSession(array);
        }
    }

    private void sendSession(final List<String> blocksId) {
        final List<String> events = eventsStorage.read(blocksId);
        // A batch with no stored events counts as delivered and is cleared without a request.
        if (events.size() == 0) {
            Log.d(TAG, "no events to send for sid " + blocksId);
            sendNext(blocksId);
        } else {
            String requestBody = wrapSquareBrackets(createStringFromArray(events));
            sendSession(getMainDomain(), blocksId, requestBody);
        }
    }

    private void sendSession(final String url, final List<String> blocksId, final String body) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "successfully sent " + blocksId);
                sendNext(blocksId);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "error while send " + blocksId + ". " + error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.w(TAG, "status code: " + networkResponse.statusCode);
                    // A 400 is treated as final: the batch is deleted as on success instead of
                    // being retried.
                    if (networkResponse.statusCode == 400) {
                        sendNext(blocksId);
                    } else {
                        retrySendBlocks(url, blocksId, body);
                    }
                } else {
                    retrySendBlocks(url, blocksId, body);
                }
            }
        };

        SessionStringRequest stringRequest = new SessionStringRequest(Request.Method.POST, url, listener, errorListener);
        stringRequest.setBody(body);

        Log.i(TAG, "send " + blocksId);
        isSend = true;
        requestQueue.add(stringRequest);
    }

    private void retrySendBlocks(final String url, final List<String> blocksId, final String body) {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.w(TAG, "trying to access reserve domain: " + getReserveDomain());
                String curUrl;
                // Each retry uses the other domain: a failure on main retries on reserve, and a
                // failure on reserve retries on main.
                if (url.equals(getReserveDomain())) {
                    curUrl = getMainDomain();
                } else {
                    curUrl = getReserveDomain();
                }
                sendSession(curUrl, blocksId, body);
            }
        }, FAIL_SEND_RETRY);
    }

}
