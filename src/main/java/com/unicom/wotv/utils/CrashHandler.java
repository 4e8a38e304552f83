/*
 * Records crashes and caught errors as timestamped text entries appended to one file per day, and
 * keeps a list of open activities so the whole app can be closed. getInstance hands out the single
 * shared instance, and init must follow to install it as the default uncaught-exception handler
 * for every thread and to set the log directory and context. When a thread dies uncaught,
 * uncaughtException writes the stack trace and may then finish every registered activity and kill
 * the process.
 */
package com.unicom.wotv.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private String TAG = "CrashHandler";
    /**
     * Gates every log method; nothing in this class changes it, so logging stays on.
     */
    private Boolean isDebug = true;

    private static CrashHandler mCrashHandler = null;
    private String mSaveFilePath;
    private Context mContext;
    /**
     * Both formatters are shared static objects, and SimpleDateFormat is not thread-safe, so each
     * format call in this class runs under the CrashHandler.class lock.
     */
    static private SimpleDateFormat myLogSdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    static private SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    // 存储当前的activity存放集合，以便在程序崩溃时finish
    private ArrayList<Context> runningActivity = new ArrayList<Context>();

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mCrashHandler != null) {
            saveErrorLog(ex);
            // 直接kill，不需要提示
            if (mContext != null) {
                // With false the process is killed at once after the activities finish; if init
                // gave no context, only the log is written and the process is not killed here.
                finishActivitys(false);
            }
        }
    }

    /**
     * 保存错误日志到文件中
     */
    public void saveErrorLog(Throwable ex) {
        if(isDebug){
            if (!TextUtils.isEmpty(mSaveFilePath)) {
                Date nowtime = new Date();
                String needWriteFiel;
                String needWriteTimeMessage;
                synchronized (CrashHandler.class) {
                    // The file name is the day in yyyy-MM-dd form, so every entry of one day lands
                    // in the same .txt file; the time line is formatted from the same Date, so the
                    // two agree.
                    needWriteFiel = logfile.format(nowtime);
                    needWriteTimeMessage = "捕获到异常信息的时间为："
                            + myLogSdf.format(nowtime) + "\n";
                }
                File path = new File(mSaveFilePath);
                if (!path.exists()) {
                    // 创建目录
                    path.mkdirs();
                }
                File file = new File(mSaveFilePath, needWriteFiel + ".txt");
                try {
                    // The true flag opens in append mode, so earlier entries of the day are kept;
                    // a failure to open or write is only printed, never rethrown, so the crash
                    // path goes on to finishActivitys.
                    FileOutputStream fileOutputStream = new FileOutputStream(file,true);
                    PrintStream printStream = new PrintStream(fileOutputStream);
                    printStream.print(needWriteTimeMessage);
                    ex.printStackTrace(printStream);
                    printStream.print("\n");
                    printStream.flush();
                    printStream.close();
                    fileOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must run before any logging, since every write is skipped while the directory is null or
     * empty; calling it again replaces the path and context.
     */
    public void init(String saveFilePath, Context context) {
        mContext = context;
        this.mSaveFilePath = saveFilePath;
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The first call builds the instance, and its mHandler field uses the no-argument Handler
     * constructor, so that first calling thread must have a Looper.
     */
    public static CrashHandler getInstance() {
        if (mCrashHandler == null) {
            synchronized (CrashHandler.class) {
                mCrashHandler = new CrashHandler();
            }
        }
        return mCrashHandler;
    }

    /**
     * 关闭所有activity并杀死进程
     */
    public synchronized void finishActivitys(boolean isDelayed) {
        try {
            // Each stored context is cast to Activity and finished, nulls skipped; a context that
            // is not an Activity throws ClassCastException, the catch prints it, and the remaining
            // entries, the clear and the kill are skipped.
            for (int i = 0; i < runningActivity.size(); i++) {
                if (runningActivity.get(i) != null) {
                    ((Activity) runningActivity.get(i)).finish();
                }
            }
            runningActivity.clear();
            // With isDelayed true the kill is posted as KILL_PROCESS to mHandler and runs 1000 ms
            // later on that handler's thread.
            if (!isDelayed) {
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                mHandler.sendEmptyMessageDelayed(KILL_PROCESS, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final  int KILL_PROCESS = 1;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case KILL_PROCESS:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            default:
                break;
            }
        };
    };


    /**
     * 向activity存放集合里添加一个activity
     */
    public synchronized void addActivity(Context context) {
        // contains uses equals, so an activity registered twice is stored once.
        if (!runningActivity.contains(context)) {
            runningActivity.add(context);
        }
    }


    /**
     * 从activity存放集合里移除一个activity
     */
    public synchronized void removeActivity(Context context) {
        runningActivity.remove(context);
    }


    /**
     * 保存catch到的String和Exception
     *
     * @param from
     *            请填写当前类名和方法名
     * @param e
     *            exception e
     */
    public void saveCatchLog(String from, Exception e){
        if(isDebug){
            // The stack trace goes only to standard error; the file gets e.getMessage(), which is
            // written as the text null when the exception has no message.
            e.printStackTrace();
            writeLogtoFile("捕获到的来自" + from + "的异常信息\n" + e.getMessage());
        }
    }

    /** The name most callers use for saveCatchLog. */
    public void recordException(String from, Exception e) {
        saveCatchLog(from, e);
    }

    public void recordException(String from, String info) {
        saveCatchLog(from, info);
    }


    /**
     * 保存自己可能捕获到的错误信息
     *
     * @param from
     *            请填写当前类名和方法名
     * @param info
     *            需要写入文件的信息
     */
    public void saveCatchLog(String from, String info) {
        if(isDebug){
            writeLogtoFile("捕获到的来自" + from + "的异常信息\n" + info);
        }
    }


    /**
     * 用来保存一些异常日志
     *
     * @param from
     *            请填写当前类名和方法名
     * @param info
     *            需要写入文件的信息
     * @param e
     *            exception e
     */
    public void saveErrorLog(String from, String info, Exception e) {
        if(isDebug){
            e.printStackTrace();
            // Two separate entries are written, each with its own timestamp: first info, then the
            // exception message.
            writeLogtoFile("捕获到的来自" + from + "的异常信息\n" + info);
            writeLogtoFile("捕获到的来自" + from + "的异常信息\n" + e.getMessage());
        }
    }

    // 将字符串写入到文本文件中
    private void writeLogtoFile(String text) {
        if (!TextUtils.isEmpty(mSaveFilePath)) {
            Date nowtime = new Date();
            String needWriteFiel;
            String needWriteMessage;
            synchronized (CrashHandler.class) {
                needWriteFiel = logfile.format(nowtime);
                needWriteMessage = myLogSdf.format(nowtime) + "\n" + text;
            }
            File path = new File(mSaveFilePath);
            if (!path.exists()) {
                // 创建目录
                path.mkdirs();
            }
            File file = new File(mSaveFilePath, needWriteFiel + ".txt");
            try {
                FileWriter filerWriter = new FileWriter(file, true);
                BufferedWriter bufWriter = new BufferedWriter(filerWriter);
                // The inner finally closes the FileWriter even if the write fails; the IOException
                // is then only printed.
                try {
                    bufWriter.write(needWriteMessage);
                    bufWriter.newLine();
                    bufWriter.close();
                } finally {
                    filerWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
