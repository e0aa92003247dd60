/*
 * Writes log messages to logcat when the static enabled flag is set, and for warn and error also
 * appends a timestamped line to a per-day text file whatever that flag holds. writeLog,
 * synchronized on the class, picks a subdirectory under the app's external files directory from
 * the build's application ID, appends the line, then calls trimOldLogs to prune that directory.
 * logSubDir is the state the two share: writeLog sets it and trimOldLogs reads it, so trimOldLogs
 * works only after writeLog has run.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.tfking_junioraccountant.BuildConfig;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日志写入文件
 */

public class FileLogger {
    /**
     * 是否把日志输出到控制台
     */
    public static boolean enabled = false;
    private static int levelCode = 5;
    /**
     * Used both to name each day's file and, in trimOldLogs, to choose which files count toward
     * the limit.
     */
    private static String fileSuffix = ".txt";
    /**
     * Null until the first writeLog call sets it.
     */
    private static String logSubDir;
    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * File names come from this pattern; the shared formatters are only used inside synchronized
     * writeLog, so calls never format concurrently.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * TextUtils.isEmpty is true for null as well as "", so both are logged as the placeholder
     * text.
     */
    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    /**
     * With enabled false the placeholder swap is skipped, so a null msg reaches the file as the
     * text "null" through string concatenation.
     */
    public static void warn(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.w(tag, msg);
        }
        // Runs outside the enabled check, so warnings are written to the file even when console
        // output is off.
        writeLog("warn的日志", tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.e(tag, msg);
        }
        writeLog("error的日志", tag, msg);
    }

    /**
     * Builds a line of the form "time type tag msg", appends it to the file named after today's
     * date, then prunes old files.
     */
    private static synchronized void writeLog(String typeLog, String tag, String msg) {
        // One Date feeds both formats, so the file name and the timestamp inside it always refer
        // to the same day.
        Date now = new Date();
        @SuppressLint("SimpleDateFormat")
        String date = dateFormat.format(now);
        @SuppressLint("SimpleDateFormat")
        String time = timeFormat.format(now);
        String line = time +
                " " +
                typeLog +
                " " +
                tag +
                " " +
                msg;

        // 注意不要漏掉对应项目的log文件名

        switch (BuildConfig.APPLICATION_ID) {
            case "com.prisavan_erjian":
                logSubDir = "/erjianlog/";
                break;
            case "com.prisavan_junioraccountant":
                logSubDir = "/junioraccountantlog/";
                break;
            case "com.prisavan_registaccountant":
                logSubDir = "/registaccountantlog/";
                break;
            case "com.prisavan_registaccountanttfw":
                logSubDir = "/registaccountanttfw/";
                break;
            case "com.prisavan_maccounting":
                logSubDir = "/maccountinglog/";
                break;
            case "com.prisavan_teacher":
                logSubDir = "/teacherlog/";
                break;
            case "com.prisavan_meconomist":
                logSubDir = "/meconomistlog/";
                break;
            case "com.prisavan_bank":
                logSubDir = "/banklog/";
                break;
            case "com.prisavan_fire":
                logSubDir = "/firelog/";
                break;
            case "com.prisavan_security":
                logSubDir = "/securitylog/";
                break;
            case "com.prisavan_abuilding":
                logSubDir = "/abuildinglog/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logSubDir = "/firetfw/";
                break;
            case "com.prisavan_institute":
                logSubDir = "/institutelog/";
                break;
            case "com.prisavan_futures":
                logSubDir = "/futureslog/";
                break;
            case "com.prisavan_bankrecruit":
                logSubDir = "/bankrecruitlog/";
                break;
            case "bcom.prisavan_health":
                logSubDir = "/healthlog/";
                break;
            case "cn.manufacturing_cost":
                logSubDir = "/costlog/";
                break;
            case "com.bkquestionbank_abuilding":
                logSubDir = "/bktkabuilding/";
                break;
            case "cn.bkw_cpa":
                logSubDir = "/bktkcpa/";
                break;
            case "bkw_fire_control":
                logSubDir = "/controllog/";
                break;
            case "cn.bkw_fire_control":
                logSubDir ="/bkcontrol/";
                break;
            case "com.prisavan_abuildingtfw":
                logSubDir ="/abuildingtfw/";
                break;
            // Any application ID not listed above shares this directory.
            default:
                logSubDir = "/ytklog/";
                break;
        }

        String dir = x.app().getExternalFilesDir("") + logSubDir; //sd卡中的文件夹
        File pathFile = new File(dir);
        // The mkdirs result is not checked; if the directory cannot be made, FileWriter throws an
        // IOException that the catch below handles.
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // The name has the form yyyyMMdd.txt, one file per calendar day.
        File file = new File(dir, date + fileSuffix);
        FileWriter fileWriter = null;
        BufferedWriter bw = null;
        try {
            fileWriter = new FileWriter(file, true); // 为true的话，就是追写在原文件
            bw = new BufferedWriter(fileWriter);
            bw.write(line);
            bw.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedWriter also closes the FileWriter, so the second close is a
                // no-op.
                if (bw != null) {
                    bw.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs after every write, so the directory never holds more than 15 matching files for
        // long.
        trimOldLogs();
    }

    // 只保留最新的15个日志文件
    private static void trimOldLogs() {
        File dir = new File(x.app().getExternalFilesDir("") + logSubDir); //sd卡中的文件夹
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            List<String> fs = new ArrayList<String>();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String f = files[i].getName();
                    // Files without the .txt suffix are neither counted nor deleted.
                    if (f != null && f.length() > 0 && f.endsWith(fileSuffix)) {
                        fs.add(f);
                    }
                }
            }
            if (fs.size() > 0) {
                // Zero-padded yyyyMMdd names sort lexically in date order, so the oldest days come
                // first.
                Collections.sort(fs);
                int nfs = fs.size();
                // With 17 files the loop deletes indices 0 and 1, leaving the newest 15; with 15
                // or fewer it does not run.
                for (int i = 0; i < nfs - 15; i++) {
                    String f = fs.get(i);
                    File fi = new File(dir, f);
                    fi.delete();
                }
            }
        }
    }
}
