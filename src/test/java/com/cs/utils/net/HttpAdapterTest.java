/*
 * Sends THttpRequests through HttpAdapter and records each listener callback in mOutcomes, in the
 * order it arrives. The cases, in order, are a synchronous POST, an asynchronous GET with a
 * byte-array operator, a GET the stub answers with status 400, and a GET to a port nothing listens
 * on. Each assertion reads the outcome at the index given by that order.
 */
package com.cs.utils.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.utils.net.operator.ByteArrayHttpOperatror;
import com.cs.utils.net.request.THttpRequest;
import com.cs.utils.net.response.IResponse;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * THttpRequests sent with their parameters, protocol and operator; each outcome reaches the
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAdapterTest {

    private static final String AB_URL = "http://127.0.0.1:" + StubServer.PORT + "/abtestcenter/ab";

    /**
     * Copy-on-write because the asynchronous request adds its outcome from another thread while
     * the test thread reads the list.
     */
    private final List<Object> mOutcomes = new CopyOnWriteArrayList<>();

    /**
     * onFinish stores the raw response object: a String by default, a byte[] with
     * ByteArrayHttpOperatror. Failures are stored as text carrying the reason code, and the HTTP
     * status when there is one.
     */
    private final IConnectListener mListener = new IConnectListener() {
        @Override
        public void onStart(THttpRequest request) {
        }

        @Override
        public void onFinish(THttpRequest request, IResponse response) {
            mOutcomes.add(response.getResponse());
        }

        @Override
        public void onException(THttpRequest request, int reasonCode) {
            mOutcomes.add("reason " + reasonCode);
        }

        @Override
        public void onException(THttpRequest request, HttpResponse response, int reasonCode) {
            mOutcomes.add("status " + response.getStatusLine().getStatusCode() + " reason " + reasonCode);
        }
    };

    @Test
    public void requestsAreSentAndEachOutcomeHeard() throws Exception {
        StubServer.start();
        HttpAdapter adapter = new HttpAdapter();
        // The outcome is read right after the call, so with false the request has finished before
        // addTask returns.
        adapter.addTask(request(AB_URL, THttpRequest.PROTOCOL_POST, "610"), false);
        JSONObject answer = new JSONObject((String) mOutcomes.get(0));
        assertTrue(answer.getJSONObject("datas").has("infos610"));

        THttpRequest bytes = request(AB_URL, THttpRequest.PROTOCOL_GET, "1024");
        bytes.setOperator(new ByteArrayHttpOperatror());
        // With true, the request finishes later, so the test polls for up to 500 × 10 ms = 5 s for
        // the second outcome.
        adapter.addTask(bytes, true);
        for (int i = 0; i < 500 && mOutcomes.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertTrue(new String((byte[]) mOutcomes.get(1), StandardCharsets.UTF_8).contains("infos1024"));

        // The stub answers sid 999 with status 400, which goes to the three-argument onException
        // with REASON_HTTP_STATUS.
        adapter.addTask(request(AB_URL, THttpRequest.PROTOCOL_GET, "999"), false);
        assertEquals("status 400 reason " + HttpAdapter.REASON_HTTP_STATUS, mOutcomes.get(2));
        int closedPort;
        // Binding port 0 yields a free port. Closing the socket leaves nothing listening there, so
        // the request fails with REASON_NETWORK.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        adapter.addTask(request("http://127.0.0.1:" + closedPort + "/", THttpRequest.PROTOCOL_GET, "610"), false);
        assertEquals("reason " + HttpAdapter.REASON_NETWORK, mOutcomes.get(3));
    }

    /**
     * Builds a request whose only parameter is the given sid, with the given protocol and a
     * timeout value of 5000.
     */
    private THttpRequest request(String url, int protocol, String sid) {
        THttpRequest request = new THttpRequest(url, mListener);
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        request.setParamMap(params);
        request.setProtocol(protocol);
        request.setTimeoutValue(5000);
        return request;
    }
}
