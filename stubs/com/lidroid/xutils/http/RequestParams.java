/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.RequestParams: a small replacement written for
 * this project. Body parameters keep the order they were added in; HttpUtils sends them as a
 * UTF-8 form, or as multipart/form-data once a file was added.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, file));
    }

    /** The parameters in the order added; values are String or File. */
    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }

    public boolean hasFile() {
        for (Map.Entry<String, Object> p : bodyParams) {
            if (p.getValue() instanceof File) return true;
        }
        return false;
    }
}
