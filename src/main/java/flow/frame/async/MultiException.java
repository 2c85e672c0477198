/*
 * Collects several throwables under one exception. add appends them in order and returns this for
 * chaining, while getMessage, toString and printStackTrace report every collected entry.
 */
package flow.frame.async;

import flow.frame.util.DataUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 处理多种异常
 */
public class MultiException extends Exception {
    public static final String TAG = "MultiException";
    private List<Throwable> errors = new LinkedList<>();

    public MultiException add(Throwable e) {
        errors.add(e);
        return this;
    }

    public Throwable getFirst() {
        return DataUtil.getFirst(errors);
    }

    /**
     * Class name and message are joined with no separator. For example, an IOException with
     * message x yields "#0 =====================java.io.IOExceptionx", and a null message appends
     * "null".
     */
    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Throwable e : errors) {
            sb.append('#').append(count).append(" =====================");
            sb.append(e.getClass().getName()).append(e.getMessage());
            count++;
        }
        return sb.toString();
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
        for (Throwable e : errors) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
