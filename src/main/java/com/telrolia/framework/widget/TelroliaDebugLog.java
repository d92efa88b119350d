/*
 * Shows an on-screen log that records messages only in debuggable builds. Each log call formats a
 * timestamped HTML line with a bold tag in the level's color, appends it to an in-memory list, and
 * re-renders the whole list newest first. sendDebugLog puts the same rendered list into an email
 * chooser intent. showHideDebugLog toggles the view's visibility.
 */
package com.telrolia.framework.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EView;

@EView
public class TelroliaDebugLog extends TextView {
    private static final String TIME_FORMAT = "mm:ss.SSS";
    /**
     * A shared static formatter with minutes, seconds and milliseconds only, giving prefixes like
     * "[07:42.015] ", so timestamps repeat every hour.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(TIME_FORMAT, Locale.US);
    private static final String COLOR_DEFAULT = "#ffffff";
    private static final String COLOR_INFO = "#00b746";
    private static final String COLOR_WARN = "#a0a303";
    private static final String COLOR_ERROR = "#ff5454";
    private static final String EMAIL_TO_SEND = "debug-reports@mail.example";
    /**
     * Read once from FLAG_DEBUGGABLE in the constructor. When false, every log call does nothing,
     * the list stays empty, and sendDebugLog sends an empty log.
     */
    private final boolean mIsDebuggable;

    /**
     * Grows with every logged message. Nothing here removes entries.
     */
    private List<String> mLogMessages = new ArrayList<String>();

    public TelroliaDebugLog(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mIsDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public void log(String tag, String message) {
        logMessage(tag, message, COLOR_DEFAULT);
    }

    public void logInfo(String tag, String message) {
        logMessage(tag, message, COLOR_INFO);
    }

    public void logWarn(String tag, String message) {
        logMessage(tag, message, COLOR_WARN);
    }

    public void logError(String tag, String message) {
        logMessage(tag, message, COLOR_ERROR);
    }

    public String buildLogMessages() {
        StringBuilder sb = new StringBuilder();
        // Walks from the end so the newest line comes first. For example, messages A, B, C added
        // in that order render as C<br/>B<br/>A<br/>.
        for (int i = mLogMessages.size() - 1; i >= 0; --i) {
            sb.append(mLogMessages.get(i)).append("<br/>");
        }
        return sb.toString();
    }

    public void sendDebugLog() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { EMAIL_TO_SEND });
        // Unlike TIME_FORMAT, this uses the default locale and includes the date, so reports can
        // be told apart by day.
        final SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final String mailSubject = "[" + getContext().getPackageName() + "] [" + sd.format(new Date()) + "] Log";
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "Describe problem: \n\n\n Log: \n" + Html.fromHtml(buildLogMessages()));
        getContext().startActivity(Intent.createChooser(emailIntent, "Send report using"));
    }

    public void showHideDebugLog() {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the view is
        // shown.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            bringToFront();
        }
    }

    private void logMessage(String tag, String message, String colorHtml) {
        if (mIsDebuggable) {
            String formattedMessage = formatMessage(tag, message, colorHtml);
            mLogMessages.add(formattedMessage);
            // Rebuilds and re-parses the entire history on each message, so cost grows with the
            // number of logged lines.
            String logContent = buildLogMessages();
            setText(Html.fromHtml(logContent));
        }
    }

    private String formatMessage(String tag, String message, String colorHtml) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(SIMPLE_DATE_FORMAT.format(new Date())).append("] ");
        sb.append("<b>")
                .append("<font color=\"")
                .append(colorHtml)
                .append("\">")
                .append(tag)
                .append("</font>")
                .append("</b>: ");
        sb.append(message);
        return sb.toString();
    }

}
