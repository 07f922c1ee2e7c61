package com.lannofen.base;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The JSON body of a request's params, for the PATCH and DELETE endpoints.
 */
public class PatchRequest {
    private final RequestBody requestBody;

    public PatchRequest(MapParamsRequest request) {
        requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                new Gson().toJson(request.params()));
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }
}
