/*
 * Reports a crash by opening an email-share intent that carries the stack trace and the last
 * recorded URL, then ends the process. It acts only once it is installed as a thread's
 * uncaught-exception handler, and it launches the intent from the Activity given at construction.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.content.Intent;

import com.ixranix.RootFragment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static and appended after the trace in both the log and the email; it is "" until other code
     * sets it.
     */
    public static String LAST_URL = "";
    public static boolean exception_email;
    private final Activity myContext;
    private final Class<?> myActivityClass;

    public AppExceptionHandler(Activity context, Class<?> c) {
        myContext = context;
        myActivityClass = c;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        final Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        exception.printStackTrace(printWriter);
        String stacktrace = result.toString();
        System.err.println(result);
        RootFragment.logI("needs.do uncaught exception: LAST_URL: " + stacktrace + "\n\n" + LAST_URL);

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example", "support@mail.example"});
            intent.putExtra(Intent.EXTRA_TEXT, stacktrace + "\n\n" + LAST_URL);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_SUBJECT, "crash report");
            myContext.startActivity(intent);
            myContext.finish();
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showAlert(myContext, "email not found");
        }
        // Runs whether or not the intent started, so the process always ends here.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
