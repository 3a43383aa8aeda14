package app.task.api.core.http.request;

import java.util.Collections;
import java.util.Map;

/**
 * What a finished request hands to its {@link ResponseCallback}: the HTTP code, the response
 * headers and the body text. S is the body type when the request succeeded, F the body type when
 * the server answered with an error code.
 *
 * Written in Java so that Kotlin callers may override the callback methods with either nullable
 * or non-null type arguments (HttpResponse&lt;String, String&gt; or HttpResponse&lt;String?, String?&gt;).
 */
public class HttpResponse<S, F> {
    private final int code;
    private final Map<String, String> headers;
    private final S body;
    private final F failed;

    public HttpResponse(int code, Map<String, String> headers, S body, F failed) {
        this.code = code;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
        this.body = body;
        this.failed = failed;
    }

    /** HTTP status code. */
    public int code() {
        return code;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /** True for a 2xx answer. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The body of a successful answer (null when the request failed). */
    public S body() {
        return body;
    }

    public S getBody() {
        return body;
    }

    public S succeed() {
        return body;
    }

    /** The body text of an error answer (null when the request succeeded). */
    public F failed() {
        return failed;
    }

    /** Whatever the server sent: the success body, or else the error body. */
    public Object result() {
        return isSuccessful() ? body : failed;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", body=" + result() + "}";
    }
}
