package com.velrovik.ldzp.utils.okgohttp.httputils;

/**
 * Receives the outcome of an {@link HttpsUtils} request, on the main thread: doStart, then
 * doSuccess or doFailure, then doFinish.
 */
public interface IBaseHttpService {

    void doStart();

    /**
     * @param statusCode the HTTP status code
     * @param result     the JSON reply as a parsed tree (a Gson JsonObject or JsonArray); Gson's
     *                   toJson turns it back into the same JSON text
     */
    void doSuccess(int statusCode, Object result);

    void doFinish();

    /**
     * @param statusCode the HTTP status code, or -1 when no response arrived
     * @param error      what went wrong; its message is fit to show
     */
    void doFailure(int statusCode, Throwable error);
}
