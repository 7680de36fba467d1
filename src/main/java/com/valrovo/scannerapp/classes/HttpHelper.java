/*
 * Sends one blocking, form-encoded HTTP POST to Constants.ServerUrl and wraps the reply in
 * ResponseDetails. Post values become name-value pairs, the request code is added as the rt field,
 * and the body is read as UTF-8 text and then parsed as JSON. Any exception while sending or
 * reading gives ErrorType.HttpError with an empty raw string, and the request is first stored in
 * the local database if caching was enabled. A body that won't parse gives XmlError, with the raw
 * text kept.
 */
package com.valrovo.scannerapp.classes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public final class HttpHelper {

    private static String GetUrl() {
        return Constants.ServerUrl;
    }

    public static ResponseDetails PostRequest(RequestDetails request) {
        // Stays empty when the request throws, so an HttpError response always carries an empty
        // raw body.
        String responseStr = "";

        try {
            Map<String, String> value = request.getPostValues();

            // A request built without post values still sends the rt field.
            if (value == null) {
                value = new HashMap<String, String>();
            }

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(GetUrl());

            // adding timeout of 10 seconds
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = Constants.HTTP_TIMEOUT;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = Constants.HTTP_TIMEOUT;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            httppost.setParams(httpParameters);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(value.size());
            // get the hash map
            for (String key : value.keySet()) {

                // add only those keys that has values
                if (value.get(key) != null && !"".equals(value.get(key))) {
                    // Null or empty values are skipped: {label:"", x:"1"} with code 9 sends only
                    // x=1 and rt=9.
                    nameValuePairs.add(new BasicNameValuePair(key, value.get(key)));
                }
            }
            // adding Request Type
            nameValuePairs.add(new BasicNameValuePair(Constants.Request_Variable_Request_Type, Integer.toString(request.getRequestCode())));


            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            StringBuilder builder = new StringBuilder();
            try {
                // Each line is followed by a newline, so the raw text ends in one. The JSON parser
                // ignores that trailing whitespace.
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line).append("\n");
                }
            } finally {
                // Runs even if reading fails, so the reader is closed and the connection manager
                // of this per-call client is shut down.
                reader.close();
                httpclient.getConnectionManager().shutdown();
            }
            responseStr = builder.toString();
        } catch (Exception ex) {
            // Storing req on exception
            if (Boolean.TRUE.equals(request.IsAllowCache()) && request.getContext() != null) {
                // The request is stored only when caching is explicitly TRUE and a Context was
                // supplied. Its code and post values are saved.
                DatabaseHelper db = new DatabaseHelper(request.getContext());
                db.AddRequest(request.getRequestCode(), request.getPostValues());
            }
            return new ResponseDetails(request, responseStr, null, ErrorType.HttpError);
        }
        try {
            // Any body that is not a JSON object, including an empty one, ends up in the XmlError
            // branch.
            JSONObject jobject = new JSONObject(responseStr);
            return new ResponseDetails(request, responseStr, jobject, ErrorType.None);
        } catch (Exception jex) {
            // response could not be parsed
            return new ResponseDetails(request, responseStr, null, ErrorType.XmlError);
        }
    }
}
