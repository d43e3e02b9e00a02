/*
 * Sends one HTTP POST to a server URL built from a string-resource prefix plus a relative action,
 * stores the reply body and sorts the outcome into one of the STATUS codes. Every constructor
 * prepares a DefaultHttpClient with 10-second connect and read timeouts and writes the prefix into
 * the static NAMESPACE, so NAMESPACE holds the prefix of the most recently built client.
 * processAndFetchResponse form-encodes the map given to the third constructor and sends it through
 * a connection manager made for that call, while postValues sends a multipart body built by the
 * caller. Both reset status first, and callers read getStatus and getResponse once the call
 * returns.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.ixranix.R;
import com.ixranix.RootFragment;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class APIClient {
    /**
     * Outcome codes: NONE is set as each request starts, SUCCESS and UN_SUCCESSFUL are chosen from
     * the reply body and content type, and ERROR covers a missing reply or any exception.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_SESSION_EXPIRED = 4;
    public static final int STATUS_UN_SUCCESSFUL = 5;
    /**
     * Static and shared by all instances, and each constructor overwrites it, but each instance
     * keeps its own full URL in apiAction.
     */
    public static String NAMESPACE = "";
    /**
     * Starts as "" in the first two constructors and as null in the third, and postValues sets it
     * to "error" on every failure path.
     */
    String errorMsg;
    private String apiAction;
    /**
     * Holds the parameters joined as k=v pairs with '&', used only for the log line, since the
     * POST body comes from the form entity.
     */
    private String apiParams = "";
    private String errorStackMsg = "";
    private int status;
    /**
     * Holds the body text with every "^^^^^" removed; it is null from the start of a request until
     * a body is read, so it stays null after a failure.
     */
    private String response;
    private String ret;
    private Exception api_exception;
    Context thisContext;
    HttpPost httpPost = null;
    HttpResponse httpresponse = null;
    DefaultHttpClient httpClient;
    HttpContext localContext;
    StringEntity tmp = null;
    /**
     * Set only by the third constructor; when it is null, processAndFetchResponse posts with no
     * entity.
     */
    private HashMap<String, String> apiParamsList;

    ProgressDialog dialog;

    /**
     * Constructor
     *
     * @param thisContext
     * @param apiAction   Relative API URL.
     */
    public APIClient(Activity thisContext, String apiAction) {
        // apiAction is first assigned raw and then replaced with the prefixed form below; for
        // example, prefix "P/" and action "login" give "P/login".
        this.apiAction = apiAction;
        status = APIClient.STATUS_NONE;
        errorMsg = "";
        response = "";
        this.thisContext = thisContext;

        NAMESPACE = thisContext.getResources().getString(R.string.NAMESPACE);
        RootFragment.logI("=========>" + NAMESPACE + apiAction);
        this.apiAction = NAMESPACE + apiAction;
        api_exception = null;
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        // processAndFetchResponse copies this client's params into the clients it makes for each
        // call, which is how these timeouts reach the real request.
        httpClient = new DefaultHttpClient(httpParameters);
        localContext = new BasicHttpContext();
    }

    public APIClient(Activity thisContext, String apiAction, boolean TRUE) {
        this.apiAction = apiAction;
        status = APIClient.STATUS_NONE;
        errorMsg = "";
        response = "";
        this.thisContext = thisContext;
        // When the flag is true, the action argument is the full URL and also becomes NAMESPACE;
        // when it is false, the argument is ignored and the URL is the EXCEPTION_NAMESPACE_LIVE
        // resource.
        if (TRUE)
            NAMESPACE = apiAction;
        else {
            NAMESPACE = thisContext.getResources().getString(R.string.EXCEPTION_NAMESPACE_LIVE);
        }
        this.apiAction = NAMESPACE;
        api_exception = null;
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        httpClient = new DefaultHttpClient(httpParameters);
        localContext = new BasicHttpContext();
    }


    public APIClient(Context thisContext, String action,
                     HashMap<String, String> apiParamsList) {

        response = "";
        this.thisContext = thisContext;
        NAMESPACE = thisContext.getResources().getString(R.string.NAMESPACE);
        apiAction = NAMESPACE + action;
        // The map is kept by reference, so entries changed before processAndFetchResponse runs are
        // the ones that get sent.
        this.apiParamsList = apiParamsList;

        status = STATUS_NONE;
        errorStackMsg = "";
        api_exception = null;
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);

        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        httpClient = new DefaultHttpClient(httpParameters);
        localContext = new BasicHttpContext();
    }

    /**
     * Posts the parameters given to the constructor to the API URL and stores the response.
     *
     * @return the current request status.
     */
    public int processAndFetchResponse() {
        // Reset so that a status left by an earlier call cannot leak into this one.
        status = STATUS_NONE;
        UrlEncodedFormEntity entity = null;
        if (apiParamsList != null) {
            // keySet and values of the same unchanged HashMap iterate in the same order, so
            // keys[i] pairs with values[i].
            String keys[] = apiParamsList.keySet().toArray(new String[0]);
            String values[] = apiParamsList.values().toArray(new String[0]);
            apiParams = "";
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            for (int i = 0; i < apiParamsList.size(); i++) {
                // For {a=1, b=2} this builds "a=1&b=2&" in map order, and the trailing '&' is cut
                // below.
                apiParams += keys[i] + "=" + values[i] + "&";

                nameValuePairs.add(new BasicNameValuePair(keys[i], values[i]));
            }

            try {
                // If encoding fails, entity stays null and the request goes out with no body.
                entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            if (apiParams != null && apiParams.trim().length() > 0) {
                // Drops the final '&', turning "a=1&b=2&" into "a=1&b=2"; an empty map leaves ""
                // and skips this step.
                this.apiParams = apiParams.substring(0, apiParams.lastIndexOf('&'));
            }
        }

        ret = null;
        if (apiParams != null && !apiParams.trim().equals("")) {
            Log.e("", "Calling API URL = " + apiAction + "&" + apiParams);
        } else {
            Log.e("", "Calling API URL = " + apiAction);
        }

        // Set on the field's params before they are copied into the per-call client below, which
        // is how the cookie policy reaches the request.
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.RFC_2109);
        httpPost = new HttpPost(apiAction);
        Log.e("", "");
        // Cleared so that getResponse returns null if the request throws before a body is read.
        response = null;
        httpPost.setHeader("User-Agent", "SET YOUR USER AGENT STRING HERE");

        httpPost.setHeader("Accept",
                "text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        try {

            if (!apiParams.trim().equals(""))
                tmp = new StringEntity(apiParams, "UTF-8");

        } catch (Exception e) {
        }


        // entity is null when no map was given, which sends the POST without a body.
        httpPost.setEntity(entity);
        SingleClientConnManager mgr = null;
        try {

            X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

            DefaultHttpClient client = new DefaultHttpClient(this.httpClient.getParams());

            SchemeRegistry registry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(hostnameVerifier);
            // Maps https to port 443 and http to port 80; a URL with any other scheme makes
            // execute throw, which ends in STATUS_ERROR.
            registry.register(new Scheme("https", socketFactory, 443));
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // A one-connection manager made for each call and shut down in the finally block.
            mgr = new SingleClientConnManager(client.getParams(), registry);
            // This local httpClient shadows the field. execute runs on it with the params of
            // client, which are the field's params with its timeouts and cookie policy.
            DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
            // Sets the static default for every HttpsURLConnection opened later in the process,
            // not just for this request.
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            httpresponse = httpClient.execute(httpPost, localContext);

            if (httpresponse != null) {
                Header header = httpresponse.getFirstHeader("Content-type");
                // The header lookup ignores case, but the value is compared exactly later: type
                // "application/json; charset=UTF-8" with body "OK" gives c = "O", matches no rule
                // and yields STATUS_UN_SUCCESSFUL.
                String contentType = header == null ? "" : header.getValue().trim();
                // Reads the whole body as text; the HTTP status code is not consulted, so a 500
                // reply whose body starts with '{' still counts as success.
                ret = EntityUtils.toString(httpresponse.getEntity()).replace("^^^^^", "");
                response = ret;
                String c = "";
                // An empty or blank body leaves c empty, so only the content type decides the status.
                if (!response.trim().equals(""))
                    c += response.trim().charAt(0);

                // A body starting with '[' or '{' counts as success whatever its type. Otherwise
                // the type must equal "application/json" or "text/xml" exactly.
                if (c.equals("[") || c.equals("{")) {
                    status = STATUS_SUCCESS;
                } else if (contentType.equals("application/json") || contentType.equals("text/xml")) {
                    status = STATUS_SUCCESS;
                } else {
                    status = STATUS_UN_SUCCESSFUL;
                }

            } else {
                status = STATUS_ERROR;
            }
        } catch (UnknownHostException e) {
            // Every exception maps to STATUS_ERROR, and response stays null when the failure comes
            // before the body is read; unlike postValues, errorMsg is left untouched here.
            e.printStackTrace();
            status = STATUS_ERROR;
        } catch (SocketException e) {
            status = STATUS_ERROR;
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            status = STATUS_ERROR;
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            status = STATUS_ERROR;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            status = STATUS_ERROR;
        } finally {
            // mgr is null if setup failed before it was built; otherwise shutdown closes its
            // connection whatever the outcome.
            if (mgr != null) {
                mgr.shutdown();
            }
        }
        return status;
    }

    /**
     * @return the current request status.
     */
    public int getStatus() {
        return status;
    }

    public String getErrorStack() {
        return errorStackMsg;
    }

    public Exception getException() {
        return api_exception;
    }

    public String getResponse() {
        // Returns "" before any request, null after a failed one, and otherwise the last body
        // read.
        return response;
    }

    public String getFailedMessage() {
        // Returns the same API_PROBLEM resource text as getErrorMessage, whatever the failure was.
        return thisContext.getResources().getString(R.string.API_PROBLEM);
    }


    public String getErrorMessage() {
        return thisContext.getResources().getString(R.string.API_PROBLEM);
    }

    /**
     * Sends a caller-built multipart body on a fresh default client, so the constructor timeouts
     * do not apply. errorMsg is set to "error" on failure.
     */
    public int postValues(MultipartEntity entity) {
        status = STATUS_NONE;
        ret = null;

        this.response = null;

        // Create a new HttpClient and Post Header
        HttpClient httpClient = new DefaultHttpClient();
        // The local client shadows the field and carries neither the cookie policy nor
        // localContext.
        HttpPost httpPost = new HttpPost(apiAction);
        httpPost.setEntity(entity);

        try {
            // Execute HTTP Post Request
            HttpResponse response = httpClient.execute(httpPost);
            // Stored in the field so that httpresponse holds the last reply from either request
            // method.
            httpresponse = response;

            if (response != null) {
                Header header = response.getFirstHeader("Content-type");
                String contentType = header == null ? "" : header.getValue().trim();
                log("Response Content Type = " + contentType);
                ret = EntityUtils.toString(response.getEntity()).replace("^^^^^", "");
                this.response = ret;
                log("Servr Response => " + this.response);
                String c = "";
                if (!this.response.trim().equals(""))
                    c += this.response.trim().charAt(0);

                // Uses the same sorting as processAndFetchResponse: a leading '[' or '{' wins
                // first, then an exact content-type match, and anything else gives
                // STATUS_UN_SUCCESSFUL.
                if (c.equals("[") || c.equals("{")) {
                    Log.i("", "Api client success");
                    status = STATUS_SUCCESS;
                } else {
                    if (contentType.equals("application/json") || contentType.equals("text/xml")) {
                        Log.i("", "Api client content type");
                        status = STATUS_SUCCESS;
                    } else {
                        Log.i("", "Api client unsuccess");
                        status = STATUS_UN_SUCCESSFUL;
                    }
                }
            } else {
                status = STATUS_ERROR;
                errorMsg = "error";
            }
        } catch (UnknownHostException e) {
            // Every failure sets STATUS_ERROR, logs the exception under the IXRANIX tag and sets
            // errorMsg to "error".
            e.printStackTrace();
            log(e + "");
            status = STATUS_ERROR;
            errorMsg = "error";
        } catch (SocketException e) {
            e.printStackTrace();
            log(e + "");
            status = STATUS_ERROR;
            errorMsg = "error";
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            log(e + "");
            status = STATUS_ERROR;
            errorMsg = "error";
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            log(e + "");
            status = STATUS_ERROR;
            errorMsg = "error";
        } catch (Exception e) {
            e.printStackTrace();
            log(e + "");
            status = STATUS_ERROR;
            errorMsg = "error";
        }
        return status;
    }

    private void log(String s) {
        Log.i("IXRANIX", s);
    }
}
