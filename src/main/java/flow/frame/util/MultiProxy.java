package flow.frame.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One interface instance that passes each call on to all its members, in the order added. A
 * method that returns a value gives the last member's result, or the type's default with no
 * members; boolean results are merged as {@link #setBooleanMergeMode(int)} says.
 */
public class MultiProxy implements InvocationHandler {

    /**
     * The last member's result.
     */
    public static final int BOOLEAN_LAST = 0;
    /**
     * True only when every member returns true (false with no members).
     */
    public static final int BOOLEAN_AND = 1;
    /**
     * True when any member returns true; all members are called.
     */
    public static final int BOOLEAN_OR = 2;
    /**
     * True when any member returns true; members after the first true are not called.
     */
    public static final int BOOLEAN_OR_BREAK = 3;

    protected Object proxy;

    private final List<Object> members = new CopyOnWriteArrayList<>();

    private int booleanMergeMode = BOOLEAN_LAST;

    protected MultiProxy() {
    }

    public static MultiProxy newInstance(Class intf) {
        MultiProxy multiProxy = new MultiProxy();
        multiProxy.proxy = Proxy.newProxyInstance(intf.getClassLoader(), new Class[]{intf}, multiProxy);
        return multiProxy;
    }

    public MultiProxy setBooleanMergeMode(int mode) {
        booleanMergeMode = mode;
        return this;
    }

    public void add(Object member) {
        members.add(member);
    }

    public void clear() {
        members.clear();
    }

    public boolean isEmpty() {
        return members.isEmpty();
    }

    public int size() {
        return members.size();
    }

    public Object getProxy() {
        return proxy;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "MultiProxy" + members;
            }
        }
        Class<?> type = method.getReturnType();
        boolean isBoolean = type == boolean.class || type == Boolean.class;
        Object result = null;
        Boolean merged = null;
        for (Object member : members) {
            try {
                result = method.invoke(member, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (isBoolean && booleanMergeMode != BOOLEAN_LAST) {
                boolean value = Boolean.TRUE.equals(result);
                if (booleanMergeMode == BOOLEAN_AND) {
                    merged = (merged == null || merged) && value;
                } else {
                    merged = (merged != null && merged) || value;
                    if (value && booleanMergeMode == BOOLEAN_OR_BREAK) {
                        break;
                    }
                }
            }
        }
        if (merged != null) {
            result = merged;
        }
        return result != null || !type.isPrimitive() ? result : defaultOf(type);
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return (char) 0;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        // void
        return null;
    }
}
