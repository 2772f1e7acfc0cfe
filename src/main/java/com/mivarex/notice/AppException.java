/*
 * Serves two roles. As a checked exception, it carries a type byte and an int code set by static
 * factories that choose the type from the cause. As an uncaught-exception handler, it turns a
 * crash into a text report. Each typed construction appends a stack trace to errorlog.txt when
 * external storage is mounted. On a crash, uncaughtException calls handleException, which prints
 * the trace, builds the report with getCrashReport, appends it through saveErrorLog and passes it
 * to MailSender.send on a new thread.
 */
package com.mivarex.notice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Date;

import prefs.UserPrefs;
import utils.AppConfig;
import utils.MailSender;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

    /**
     * Only the typed constructor checks this flag; because it is a compile-time true, every typed
     * instance is written to the log file as it is created.
     */
    public final static boolean Debug = true;// 是否保存错误日志

    /**
     * 定义异常类型
     */
    public final static byte TYPE_NETWORK = 0x01;
    public final static byte TYPE_SOCKET = 0x02;
    public final static byte TYPE_HTTP_CODE = 0x03;
    public final static byte TYPE_HTTP_ERROR = 0x04;
    public final static byte TYPE_XML = 0x05;
    public final static byte TYPE_IO = 0x06;
    public final static byte TYPE_RUN = 0x07;

    public static final long serialVersionUID = -3261790237682117251L;

    /**
     * Holds one of the TYPE_ constants when a factory builds the instance. It stays 0 under the
     * no-argument constructor, and every factory except http(int) also sets code to 0.
     */
    public byte type;
    public int code;
    public Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Leaves type and code at 0 and writes no log, unlike the typed constructor;
     * getAppExceptionHandler uses this form, capturing whatever default handler is installed at
     * that moment.
     */
    public AppException() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 获取APP异常崩溃处理对象
     *
     * @return
     */
    public static AppException getAppExceptionHandler() {
        return new AppException();
    }

    /**
     * When the package lookup fails, an empty PackageInfo keeps the first line from throwing and
     * prints its defaults, for example Version: null(0). Only the frames of ex itself are listed,
     * not those of its causes.
     */
    private String getCrashReport(Context context, Throwable ex) {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (pinfo == null) {
            pinfo = new PackageInfo();
        }

        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append("Version: " + pinfo.versionName + "(" + pinfo.versionCode + ")\n");
        exceptionStr.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        exceptionStr.append("user: " + UserPrefs.INSTANCE.getUserName() + "\n");
        exceptionStr.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        return exceptionStr.toString();
    }

    /**
     * Returns false only for a null throwable. For any other, it prints the message and frames to
     * standard output, saves and sends the report, and returns true without waiting for the send
     * thread.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        System.out.println(ex.getMessage());
        StringBuffer exceptionStr = new StringBuffer();
        StackTraceElement[] elements = ex.getStackTrace();

        for (int i = 0; i < elements.length; i++) {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        System.out.println(exceptionStr.toString());
        final String report = getCrashReport(App.instance(), ex);
        // Wrapping the report as an exception message makes printStackTrace in saveErrorLog write
        // the whole report text, followed by the frames of this method rather than those of ex.
        saveErrorLog(new Exception(report));
        // 在新线程中把错误报告发送到邮箱
        new Thread() {
            @Override
            public void run() {
                // Looper.prepare gives the worker thread a message queue; Looper.loop runs what the
                // send posted to it and then ends, since the looper is already told to quit.
                Looper.prepare();
                MailSender.send("crash-report@mail.example", report);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

        return true;
    }

    /**
     * 获取错误代码
     *
     * @return
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 获取错误类型
     *
     * @return
     */
    public int getType() {
        return this.type;
    }

    public static AppException http(int code) {
        return new AppException(TYPE_HTTP_CODE, code, null);
    }

    public static AppException http(Exception e) {
        return new AppException(TYPE_HTTP_ERROR, 0, e);
    }

    public static AppException io(Exception e) {
        // UnknownHostException and ConnectException are IOException subclasses, so they are tested
        // first to be classed as TYPE_NETWORK instead of TYPE_IO; a cause that is not an
        // IOException falls to run.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new AppException(TYPE_NETWORK, 0, e);
        } else if (e instanceof IOException) {
            return new AppException(TYPE_IO, 0, e);
        }
        return run(e);
    }

    public static AppException socket(Exception e) {
        return new AppException(TYPE_SOCKET, 0, e);
    }

    public static AppException xml(Exception e) {
        return new AppException(TYPE_XML, 0, e);
    }

    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }

    public AppException(byte type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
        if (Debug) {
            // An HTTP status-code exception has no cause; it is logged itself.
            this.saveErrorLog(excp != null ? excp : this);
        }
    }

    /**
     * 保存错误日志
     *
     * @param excp
     */
    public void saveErrorLog(Exception excp) {
        String errorlog = "errorlog.txt";
        String savePath = "";
        String logFilePath = "";
        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            // 判断是否挂载了SD卡
            String storageState = Environment.getExternalStorageState();
            // The log goes under AppConfig.storageDir plus Log/, whose directories are created if
            // absent.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                savePath = AppConfig.storageDir + "Log/";
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                logFilePath = savePath + errorlog;
            }
            // 没有挂载SD卡，无法写文件
            if (logFilePath == "") {
                return;
            }
            File logFile = new File(logFilePath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // Append mode keeps earlier entries; each entry is a dashed line around the current
            // date, then the stack trace.
            fw = new FileWriter(logFile, true);
            pw = new PrintWriter(fw);
            pw.println("--------------------" + (new Date().toString()) + "---------------------");
            excp.printStackTrace(pw);
            pw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Because handleException returns true for every non-null throwable, the captured default
        // handler runs only when ex is null.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
