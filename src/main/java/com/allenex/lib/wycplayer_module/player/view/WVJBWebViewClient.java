/*
 * One field, startupMessages, doubles as the readiness flag. While it is non-null every outgoing
 * message is held; onPageFinished injects the bridge script, clears the flag and replays the held
 * messages, and onPageStarted arms the flag again for the next load. Outgoing calls go from
 * sendData to dispatch to evaluateJavascript. Incoming ones arrive on PageSide.send, move to the
 * main looper and reach receive, which either completes a pending app callback or runs a handler
 * with a reply that goes back through dispatch. Ids named java_cb_N pair app calls with their
 * answers; js_cb_N ids do the same for page calls.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message bridge between the app and the page in a WebView, both ways: each side registers
 * handlers by name and calls the other's, a call may be answered through a callback. The page
 * side is window.WebViewJavascriptBridge, put into each page once it has loaded; it sends through
 * the JavaScript interface "WVJBInterface", the app sends by running script in the page. Messages
 * sent before the page is ready wait for it.
 */
public class WVJBWebViewClient extends WebViewClient {

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback jsCallback);
    }

    /**
     * Page half of the bridge, run after every load; it stops at once if
     * window.WebViewJavascriptBridge already exists, so injecting twice into one page keeps that
     * page's handlers. A page call with a callback is stored under a js_cb_N id until a matching
     * responseId returns. An app message with a callbackId gets a reply function that posts
     * responseId back. A message without handlerName goes to the page handler registered as
     * '_default'.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},id=0;"
            + "function send(m){WVJBInterface.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='js_cb_'+(++id);callbacks[m.callbackId]=cb;}send(m);},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var reply=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=handlers[m.handlerName||'_default'];if(h)h(m.data,reply);}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final WebView webView;
    private final WVJBHandler messageHandler;
    /**
     * Registering a name again replaces the earlier handler.
     */
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * An entry leaves only when a message with its id as responseId arrives.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    /**
     * JavascriptInterface methods run on a WebView background thread, so incoming messages are
     * handed to the main thread here.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Holds messages in send order while non-null; when null, messages go to the page at once.
     */
    private List<JSONObject> startupMessages = new ArrayList<>();
    /**
     * Pre-incremented, so the first id is java_cb_1.
     */
    private long uniqueId;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        // Script must be enabled for the injected bridge and for evaluateJavascript, and the
        // interface name must match the WVJBInterface.send call inside BRIDGE_JS.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageSide(), "WVJBInterface");
    }

    /**
     * A message for the page's default handler.
     */
    public void send(Object data, WVJBResponseCallback responseCallback) {
        // With handlerName null the page uses m.handlerName||'_default', so the message reaches
        // the page's '_default' handler.
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        JSONObject message = new JSONObject();
        message.put("data", data);
        // Only a call with a callback carries a callbackId, so the page builds a real reply only
        // then; without one, its reply does nothing.
        if (responseCallback != null) {
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        message.put("handlerName", handlerName);
        dispatch(message);
    }

    /**
     * New calls and replies to page calls both pass through here, so a reply given while a page
     * loads also waits for onPageFinished.
     */
    private void dispatch(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            // The message JSON is placed into the script as a literal; the script's result is
            // ignored.
            webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message.toJSONString() + ");", null);
        }
    }

    /**
     * A message from the page: the answer to an app call, or a call of an app handler.
     */
    private void receive(String json) {
        JSONObject message = JSON.parseObject(json);
        String responseId = message.getString("responseId");
        if (responseId != null) {
            // remove makes each answer fire its callback once; an unknown or repeated responseId
            // is dropped without notice.
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.get("responseData"));
            }
            return;
        }
        String callbackId = message.getString("callbackId");
        // Sends nothing when the page gave no callbackId, so a handler may always call it.
        WVJBResponseCallback reply = data -> {
            if (callbackId != null) {
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                dispatch(response);
            }
        };
        String handlerName = message.getString("handlerName");
        // A message without a name goes to the constructor's default handler; an unregistered name
        // finds no handler, and that message is dropped without an answer.
        WVJBHandler handler = handlerName == null ? messageHandler : messageHandlers.get(handlerName);
        if (handler != null) {
            handler.request(message.get("data"), reply);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Recreated only when null, so messages queued before the first page finished are kept.
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Injected before the held messages are sent, because each of them calls
        // _handleMessageFromJava on the object this script creates.
        view.evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> waiting = startupMessages;
        // Cleared before the replay, so dispatch sends each held message instead of queueing it
        // again.
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatch(message);
            }
        }
    }

    /**
     * What the page calls; messages are handled on the main thread.
     */
    public class PageSide {
        @JavascriptInterface
        public void send(String message) {
            // Keeps receive, the handlers and their replies on the main thread, where
            // evaluateJavascript is called.
            main.post(() -> receive(message));
        }
    }
}
