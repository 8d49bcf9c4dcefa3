// Part of the stand-in for the app's PHP back end, which can't be had: one script's handler.
package backend;

/** One PHP script: takes the request, returns the JSON value to answer (Map, List, String, Number, null). */
@FunctionalInterface
public interface Script {
    Object run(Request request) throws Exception;
}
