/*
 * Static Android logging facade that writes nothing until setEnable(true) is called, because the
 * enable flag starts false. Each level method builds one message from an optional bracketed tag
 * and its arguments. print then writes it with android.util.Log under the shared sTAG, splitting
 * long text into chunks. When the last argument is a Throwable, its stack trace is printed as
 * well.
 */
package flow.frame.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlowLog {

  public interface ILogRecorder {

    void log(@LogPriority int priority, String tag, String msg, Throwable tr);

  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface LogPriority {
  }

  /**
   * Maximum characters per Log.println call; print splits longer messages.
   */
  private static final int LINE_LIMITED = 3000;

  private static String sTAG = "【FlowLog】";

  private static boolean enable;

  private static String build(String tag, Object[] args) {
    TextBuilder builder = new TextBuilder();
    builder.setEmptyAsNullEnable(false);
    if (!TextUtils.isEmpty(tag)) {
      // The caller's tag appears only here, inside the message text, because print always logs
      // under sTAG.
      builder.append("[").append(tag).append("] ");
    }
    return builder.append(args).toString();
  }

  public static void d(String tag, Object... args) {
    if (FlowLog.enable) {
      String msg = FlowLog.build(tag, args);
      // When the last argument is a Throwable, it is also passed to print so that its stack trace
      // gets printed.
      Object last = DataUtil.getLast(args);
      FlowLog.print(Log.DEBUG, tag, msg, last instanceof Throwable ? ((Throwable) last) : null);
    }
  }

  public static void e(String tag, Object... args) {
    if (FlowLog.enable) {
      String msg = FlowLog.build(tag, args);
      Object last = DataUtil.getLast(args);
      FlowLog.print(Log.ERROR, tag, msg, last instanceof Throwable ? ((Throwable) last) : null);
    }
  }

  public static void e(Throwable e) {
    if (FlowLog.enable && e != null) {
      // Passes no tag, and the message is just the throwable's toString.
      FlowLog.print(Log.ERROR, null, e.toString(), e);
    }
  }

  public static String getStackTraceString() {
    // A fresh Throwable captures the current call stack, so the result shows where this was called
    // from, with this method as the top frame.
    return Log.getStackTraceString(new Throwable());
  }

  public static void i(String tag, Object... args) {
    if (FlowLog.enable) {
      String msg = FlowLog.build(tag, args);
      Object last = DataUtil.getLast(args);
      FlowLog.print(Log.INFO, tag, msg, last instanceof Throwable ? ((Throwable) last) : null);
    }
  }

  public static boolean isEnable() {
    return FlowLog.enable;
  }

  private static void print(int priority, String tag, String msg, Throwable tr) {
    int size = DataUtil.getSize(msg);

    if (size <= FlowLog.LINE_LIMITED) {
      Log.println(priority, FlowLog.sTAG, msg);

    } else {
      int i = 0;
      // Ceiling division: a size of 7000 gives 2 + 1 = 3 chunks, [0,3000), [3000,6000) and
      // [6000,7000).
      int n = size / FlowLog.LINE_LIMITED + (size % FlowLog.LINE_LIMITED > 0 ? 1 : 0);
      while (i < n) {
        int start = i * FlowLog.LINE_LIMITED;
        int end = start + FlowLog.LINE_LIMITED;
        // The last chunk is usually shorter, so it takes the rest of msg instead of using an end
        // index past its length.
        String line = (end < size) ? msg.substring(start, end) : msg.substring(start);
        Log.println(priority, FlowLog.sTAG, line);
        ++i;
      }
    }

    if (tr != null) {
      // printStackTrace writes to standard error rather than through Log.println, so the trace
      // does not appear under sTAG.
      tr.printStackTrace();
    }
  }

  public static void setEnable(boolean debug) {
    FlowLog.enable = debug;
  }

  public static void setTAG(String TAG) {
    FlowLog.sTAG = TAG;
  }

  public static void v(String tag, Object... args) {
    if (FlowLog.enable) {
      String msg = FlowLog.build(tag, args);
      Object last = DataUtil.getLast(args);
      FlowLog.print(Log.VERBOSE, tag, msg, last instanceof Throwable ? ((Throwable) last) : null);
    }
  }

  public static void w(String tag, Object... args) {
    if (FlowLog.enable) {
      String msg = FlowLog.build(tag, args);
      Object last = DataUtil.getLast(args);
      FlowLog.print(Log.WARN, tag, msg, last instanceof Throwable ? ((Throwable) last) : null);
    }
  }

  public static void wtf(String tag, Object... args) {
    if (FlowLog.enable) {
      String msg = FlowLog.build(tag, args);
      Object last = DataUtil.getLast(args);
      // Logs at ERROR priority through println, not through Log.wtf.
      FlowLog.print(Log.ERROR, tag, msg, last instanceof Throwable ? ((Throwable) last) : null);
    }
  }

}
