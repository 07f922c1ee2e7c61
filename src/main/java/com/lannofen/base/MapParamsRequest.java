package com.lannofen.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request whose fields go out as a map: subclasses put each field under the name the server
 * reads, and params() collects them afresh for every call.
 */
public abstract class MapParamsRequest implements Request {
    protected Map<String, Object> params = new LinkedHashMap<>();

    public void putParams() {
    }

    public Map<String, Object> params() {
        params.clear();
        putParams();
        return params;
    }
}
