/*
 * Turns an uncaught throwable into a single JSON log entry and posts it from a new background
 * thread to the diagnostics URL taken from p.c().q(). The call arrives through b's three-argument
 * a, which hands off to the synchronized reportCrash. The source line set through a(String) is
 * only written to the log. CrashRecord is a Properties-backed record of a crash's reason, source
 * line and timestamp. It is stored in the cache directory, and check compares it with stored
 * records so that a matching crash younger than seven days counts as a repeat.
 */
package com.networkbench.agent.impl.a;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.b.l;
import com.networkbench.agent.impl.b.m;
import com.networkbench.agent.impl.b.o;
import com.networkbench.agent.impl.b.q;
import com.networkbench.agent.impl.h.p;
import com.networkbench.agent.impl.h.r;
import com.networkbench.agent.impl.h.w;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d implements b {

    /**
     * Used only as the tag of CrashRecord's Log.d calls.
     */
    private static final String TAG = "Gm" + d.class.getSimpleName();
    private static final com.networkbench.agent.impl.c.c LOG = com.networkbench.agent.impl.c.d.a();
    /**
     * Stays null until a(String) is called, and is read only to build a log line in reportCrash.
     */
    private String sourceLine;

    public void a(String sl) {
        sourceLine = sl;
    }

    @Override
    public void a(Thread thread, Throwable ex, long timeStamp) {
        LOG.a("notifycrash");
        try {
            reportCrash(thread, ex, timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent crashes build their payloads one at a time; delivery runs on
     * a separate thread, so this returns before the upload finishes.
     */
    private synchronized void reportCrash(Thread thread, Throwable ex, final long timestamp) throws JSONException {
        c crash = new c(thread, ex);
        d.LOG.a("report crash");
        d.LOG.a(crash.a());
        d.LOG.a("line:" + crash.a(sourceLine) + timestamp);
        d.LOG.a(crash.a(0).toString());

        // Fetched here because the worker thread's Runnable needs it as an effectively final
        // local.
        final Context context = p.c().p();
        final JSONArray logs = new JSONArray();
        JSONObject obj = new JSONObject();
        obj.put("timestamp", timestamp);
        obj.put("message", crash.a());
        obj.put("log", crash.a(0).toString());
        obj.put("level", 3);
        obj.put("appstart", p.c().y());
        logs.put(obj);

        final String diagnosticsUrl = p.c().q();
        // When w.o returns true for the URL, the crash is neither sent nor kept for later.
        if (!w.o(diagnosticsUrl)) {
            // 在后台线程上报crash日志
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each of the listed failures is printed and dropped, and there is no
                        // retry.
                        r.a(context).a(context, r.b.mobileDiagnosticsData, diagnosticsUrl, logs.toString());
                    } catch (InterruptedIOException e1) {
                        e1.printStackTrace();
                    } catch (q e2) {
                        e2.printStackTrace();
                    } catch (m e3) {
                        e3.printStackTrace();
                    } catch (o e4) {
                        e4.printStackTrace();
                    } catch (l e5) {
                        e5.printStackTrace();
                    }
                }
            })).start();
        }

    }

    class CrashRecord extends Properties {
        private static final long serialVersionUID = 1L;
        private static final String TIMESTAMP = "timestamp";
        private static final String REASON = "reason";
        private static final String SOURCE_LINE = "sourceLine";
        private static final String EVENT_TIME = "eventTime";
        /**
         * Stored file names are this prefix followed by the TIMESTAMP value, for example
         * "crashInstance.12345", which is also how check finds them.
         */
        private static final String PREFIX = "crashInstance.";
        private static final String SESSION_ID = "sessionID";

        CrashRecord(String reason, String sourceLine, long timestamp) {
            setProperty(REASON, reason);
            setProperty(SOURCE_LINE, sourceLine);
            setProperty(TIMESTAMP, String.valueOf(timestamp));
        }

        private CrashRecord() {
        }

        private File getCacheDirectory() {
            final Context context = p.c().p();
            File cacheDir = null;
            if (context != null) {
                cacheDir = context.getCacheDir();
            }
            return cacheDir;
        }

        /**
         * Returns true when no stored record matches this one, or when the first match is expired,
         * in which case that file is deleted. Returns false for a fresh match and first copies its
         * TIMESTAMP, SESSION_ID and EVENT_TIME into this record. Only the first matching file
         * decides, and listFiles gives no order.
         */
        boolean check() {
            File cacheDir = getCacheDirectory();
            // With no context yet there is no cache directory, and so no stored records.
            if (cacheDir == null) {
                return true;
            }
            File[] files = cacheDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().startsWith(PREFIX);
                }
            });

            // listFiles returns null on an I/O error, which is treated the same as an empty
            // directory.
            if (files == null || files.length < 1) {
                return true;
            }

            for (File file : files) {
                Log.d(TAG, "checking " + file.getAbsolutePath());
                CrashRecord instance = load(file);

                // Files that fail to load come back null and are skipped.
                if (instance != null && matches(instance)) {

                    if (isExpired(getTimestamp(), instance.getTimestamp())) {
                        boolean deleted = file.delete();

                        if (!deleted)
                            Log.d(TAG, "Failed to delete " + file.getAbsolutePath());

                        return true;
                    } else {
                        setProperty(TIMESTAMP, instance.getProperty(TIMESTAMP));
                        setProperty(SESSION_ID, instance.getProperty(SESSION_ID));
                        setProperty(EVENT_TIME, instance.getProperty(EVENT_TIME));
                        return false;
                    }
                }
            }

            return true;
        }

        private long getTimestamp() {
            return getLongProperty(TIMESTAMP);
        }

        /**
         * 是否是重复的
         */
        boolean isDuplicate(CrashRecord check) {
            // A duplicate must match on reason and source line and be less than seven days apart
            // in either direction.
            return matches(check) && !isExpired(getTimestamp(), check.getTimestamp());
        }

        /**
         * Fails only on null or on a differing property that this record actually has; a property
         * missing here matches anything. Example: this has reason "X" and no sourceLine, and check
         * has "X" and "Y"; the result is true.
         */
        boolean matches(CrashRecord check) {
            boolean matches = (check != null);
            if (matches) {
                // 判断是否是同一个原因引起的crash
                String reason = getProperty(REASON);
                if (reason != null) {
                    matches = reason.equals(check.getProperty(REASON));
                }
                String sourceLine = getProperty(SOURCE_LINE);
                if (sourceLine != null && matches) {
                    matches = sourceLine.equals(check.getProperty(SOURCE_LINE));
                }

            }

            return matches;
        }

        /**
         * The age is taken as an absolute value, so a stored timestamp in the future also expires.
         * The limit is 7 × 86,400,000 = 604,800,000 ms; an age of 604,800,000 is already expired.
         */
        private boolean isExpired(long now, long instance) {
            final long MS_PER_DAY = 1000 * 60 * 60 * 24;
            long age = now - instance;
            if (age < 0)
                age = age * -1;
            return (age >= (7 * MS_PER_DAY));
        }

        /**
         * Any read or parse failure yields null instead of a partial record.
         */
        private CrashRecord load(File file) {
            CrashRecord instance;
            try (FileInputStream in = new FileInputStream(file)) {
                instance = new CrashRecord();
                instance.load(in);
            } catch (Exception e) {
                instance = null;
            }

            return instance;
        }

        /**
         * A record with the same TIMESTAMP overwrites the earlier file. A null cache directory
         * throws inside the resource expression, which the catch also covers, so the method
         * returns false.
         */
        private boolean save() {
            File file = getCacheDirectory();
            boolean result = true;

            try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath() + File.separator + PREFIX
                    + getProperty(TIMESTAMP))) {
                store(out, null);
            } catch (Exception e) {
                Log.d(TAG, "Failed to save crash file", e);
                result = false;
            }

            return result;
        }

        /**
         * A missing or non-numeric value gives 0. In isExpired that makes the age equal to the
         * other timestamp, which is then almost always expired.
         */
        private long getLongProperty(String key) {
            long result = 0L;

            try {
                result = Long.parseLong(getProperty(key));
            } catch (Exception e) {
            }

            return result;
        }
    }
}
