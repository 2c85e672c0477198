package com.cs.bd.luckydog.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.cs.bd.luckydog.core.http.bean.AbsAwardBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Utils {

    /**
     * @return the name of this process, or null when the system does not list it
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Runs the callable on the main thread and waits for its result; on the main thread itself it
     * runs at once.
     */
    public static <T> T runInMainThreadSync(Callable<T> callable) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return callable.call();
        }
        FutureTask<T> task = new FutureTask<>(callable);
        new Handler(Looper.getMainLooper()).post(task);
        return task.get();
    }

    /**
     * Cash with two decimals, e.g. 1234.5 gives "1,234.50".
     */
    public static String formatCurrency(BigDecimal val) {
        return new DecimalFormat("#,##0.00").format(val.setScale(2, RoundingMode.DOWN));
    }

    /**
     * Points as a whole number, e.g. 12345 gives "12,345".
     */
    public static String formatToken(BigDecimal val) {
        return new DecimalFormat("#,##0").format(val.setScale(0, RoundingMode.DOWN));
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkValidEmail(String email) {
        return isValidEmail(email);
    }

    /**
     * An award's value as shown: cash with its currency symbol and two decimals, points as a whole
     * number.
     */
    public static String formatVal(AbsAwardBean award) {
        BigDecimal val = new BigDecimal(award.getVal());
        if (award.getValType() == AbsAwardBean.VAL_TYPE_CASH) {
            String symbol = award.getCurrencySymbol();
            return (symbol != null ? symbol : "") + formatCurrency(val);
        }
        return formatToken(val);
    }
}
