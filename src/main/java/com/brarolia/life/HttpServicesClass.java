/*
 * Sends one form-encoded POST and stores the outcome on the object, so callers add params first,
 * then run ExecutePostRequest, then read the code, body and error message from the getters. The
 * body comes from the normal stream for codes under 400 and from the error stream otherwise, and
 * copy is also reused elsewhere to save downloaded files.
 */
package com.brarolia.life;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts its params form-encoded (UTF-8) to one url and keeps the reply's status code and body.
 */
public class HttpServicesClass {

    private final String url;
    private final StringBuilder params = new StringBuilder();
    private int responseCode;
    private String response;
    private String errorMessage;

    public HttpServicesClass(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        try {
            // The separator goes before every pair except the first, so AddParam("a", "x y") then
            // AddParam("b", null) builds "a=x+y&b=", with the null value becoming an empty one.
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (IOException e) {
            // URLEncoder reports an unknown charset as UnsupportedEncodingException, which is an
            // IOException; it is rethrown unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A connection that fails leaves the response code 0 and its text in getErrorMessage().
     */
    public void ExecutePostRequest() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            responseCode = connection.getResponseCode();
            // Codes of 400 and up carry their body on the error stream, which can be null, and
            // then response stays null.
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            response = in == null ? null : read(in);
            // Only 200 clears the message; any other code, for example 404 "Not Found" with body
            // "x", gives "404 Not Found: x".
            errorMessage = responseCode == 200 ? null : responseCode + " " + connection.getResponseMessage()
                    + (response == null ? "" : ": " + response);
        } catch (IOException e) {
            // All three results are reset so nothing from an earlier call on the same object
            // survives a failed one.
            responseCode = 0;
            response = null;
            errorMessage = e.toString();
        } finally {
            if (connection != null) {
                // disconnect runs on success and on failure alike.
                connection.disconnect();
            }
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        copy(in, buffer);
        // The body bytes are collected whole and decoded as UTF-8 in one go, so a multibyte
        // character split across chunks still decodes correctly.
        return buffer.toString("UTF-8");
    }

    /** Copies in to out, then closes in. */
    static void copy(InputStream in, OutputStream out) throws IOException {
        // out is left open; the caller closes it.
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            out.write(chunk, 0, n);
        }
        in.close();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
