// Part of the stand-in for the app's PHP back end, which can't be had: a request's parameters.
package backend;

import java.util.Map;

/** The parameters of one request (query string and form body together) and the database. */
public final class Request {
    public final String script;
    public final String method;
    public final Map<String, String> params;
    public final Db db;

    Request(String script, String method, Map<String, String> params, Db db) {
        this.script = script;
        this.method = method;
        this.params = params;
        this.db = db;
    }

    /** The parameter's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The first of the names that was sent, trimmed; "" when none was. */
    public String text(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null) return v.trim();
        }
        return "";
    }

    /** True when the parameter is missing or blank. */
    public boolean blank(String name) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty();
    }
}
