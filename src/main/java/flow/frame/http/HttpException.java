package flow.frame.http;

/**
 * A request that got no usable answer: a failed status or an empty body.
 */
public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }
}
