package kr.co.zenranex.joysdk.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kr.co.zenranex.joysdk.SDK;

/**
 * Logging wrappers that do nothing unless SDK.isLogging is set. Each d/e/w/i overload passes a
 * level name to callLogger, which looks up the android.util.Log method of that name by reflection.
 * Before the call, callLogger prefixes the message with the calling code's class, method and line
 * number, read from the current stack trace. The tag is "JOY_SDK " followed by any tag the caller
 * supplies.
 */
public class DebugLog {

    /**
     * The trailing space keeps a caller's tag readable, as in "JOY_SDK Net".
     */
    private static final String TAG = "JOY_SDK ";

    /**
     * Stack frame index of the code that called a d/e/w/i wrapper, counting the stack-capture
     * frames, callLogger and the wrapper itself. Calling callLogger directly, or through an extra
     * layer, makes the trace name a different frame.
     */
    static final int depth = 4;

    public static void d() {
        if (SDK.isLogging) {
            callLogger("d", TAG, "");
        }
    }

    public static void e() {
        if (SDK.isLogging) {
            callLogger("e", TAG, "");
        }
    }

    public static void w() {
        if (SDK.isLogging) {
            callLogger("w", TAG, "");
        }
    }

    public static void i() {
        if (SDK.isLogging) {
            callLogger("i", TAG, "");
        }
    }

    public static void d(String msg) {
        if (SDK.isLogging) {
            // Concatenating onto "" turns a null msg into the text "null".
            callLogger("d", TAG, "" + msg);
        }
    }

    public static void e(String msg) {
        if (SDK.isLogging) {
            callLogger("e", TAG, "" + msg);
        }
    }

    public static void i(String msg) {
        if (SDK.isLogging) {
            callLogger("i", TAG, "" + msg);
        }
    }

    public static void w(String msg) {
        if (SDK.isLogging) {
            callLogger("w", TAG, "" + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (SDK.isLogging) {
            callLogger("d", TAG + tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (SDK.isLogging) {
            callLogger("e", TAG + tag, "" + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (SDK.isLogging) {
            callLogger("i", TAG + tag, "" + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (SDK.isLogging) {
            callLogger("w", TAG + tag, "" + msg);
        }
    }

    public static void callLogger(String methodName, String tag, String message) {
        // Captured here so that the frame offsets counted by depth hold.
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();

        try {
            // Resolved at run time, so where android.util.Log is absent, the exception is only
            // printed and nothing is logged.
            Class<?> cls = Class.forName("android.util.Log");
            Method method = cls.getMethod(methodName, String.class, String.class);
            // The Log methods are static, hence the null receiver.
            method.invoke(null, tag, getTrace(ste) + message);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static String getTrace(StackTraceElement[] ste){
        // Produces text such as "[MainActivity][onCreate][42] ", which is placed before the
        // message.
        return "[" + getClassName(ste) + "][" + getMethodName(ste) + "][" + getLineNumber(ste) + "] ";
    }

    public static String getClassPackage(StackTraceElement[] ste) {
        return ste[depth].getClassName();
    }

    public static String getClassName(StackTraceElement[] ste) {
        // Keeps the part after the last dot, so "a.b.MainActivity" gives "MainActivity"; a nested
        // class keeps its "Outer$Inner" form.
        String[] temp = ste[depth].getClassName().split("\\.");
        return temp[temp.length - 1];
    }

    public static String getMethodName(StackTraceElement[] ste) {
        return ste[depth].getMethodName();
    }

    public static int getLineNumber(StackTraceElement[] ste) {
        return ste[depth].getLineNumber();
    }
}
