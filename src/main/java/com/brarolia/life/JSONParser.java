package com.brarolia.life;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Posts a form to a url and reads the reply as one JSON object.
 */
public class JSONParser {

    /**
     * Returns null when there is no reply or it is not a JSON object.
     */
    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        HttpServicesClass http = new HttpServicesClass(url);
        for (NameValuePair param : params) {
            http.AddParam(param.getName(), param.getValue());
        }
        http.ExecutePostRequest();
        if (http.getResponse() == null) {
            return null;
        }
        try {
            return new JSONObject(http.getResponse());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
