/*
 * Copies this process's logcat output into a daily file. getInstance builds a shared recorder that
 * picks a log directory, on external storage when it is mounted and otherwise under the app's
 * files directory, and remembers the process id. start then launches a LogcatWriter thread once
 * per recorder. The thread runs logcat, keeps only the lines containing the pid, and appends each
 * one with a timestamp. When the output ends or a read fails, it destroys the process and closes
 * the reader and the file.
 */
package com.bw.wftapi.core;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理类
 *
 */
public final class LogcatRecorder {
    private static LogcatRecorder instance = null;

    /**
     * Static, so it holds the directory chosen by whichever instance was built; the mounted case
     * uses "log" and the fallback uses "Log".
     */
    private static String logDir;

    private int pid;
    private LogcatWriter writer = null;
    
    /**
     * 构造方法
     * @param ctx 上下文
     */
    private LogcatRecorder(Context ctx) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
        	logDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator).append("wftapi").append(File.separator).append("log").toString();
        } else { logDir = new StringBuilder(String.valueOf(ctx.getFilesDir().getAbsolutePath())).append(File.separator).append("wftapi").append(File.separator).append("Log").toString(); }
        File dir = new File(logDir);
        // The result of mkdirs is not checked, so a failure only shows up when the writer opens
        // its file and output stays null.
        if (!dir.exists()) { dir.mkdirs(); }
        pid = android.os.Process.myPid();
    }

    /**
     * 取得Logcat实例
     * @return Logcat对象
     */
    public static LogcatRecorder getInstance(Context ctx) {
        // Not synchronized: two threads racing here can each build a recorder. Later calls return
        // the stored one and ignore their Context.
        if(instance == null) {
            instance = new LogcatRecorder(ctx);
        }
        return instance;
    }

    public final void start() {
        // A second call does nothing once a writer exists, even if that thread has already
        // finished.
        if (writer == null) {
            writer = new LogcatWriter(String.valueOf(pid), logDir);
            writer.start();
        }
    }

    final class LogcatWriter extends Thread {

        /**
         * The pid as text, used both in the command's grep pattern and as the substring every kept
         * line must contain.
         */
        private String pidFilter;
        private FileOutputStream output = null;
        private Process process;
        private BufferedReader reader = null;
        private boolean running = true;
        private String command = null;

        public LogcatWriter(String pid, String logDir) {
            this.pidFilter = pid;
            try {
            	// The name carries the current day, so each day's records go to a new file, and
            	// append mode keeps earlier lines from the same day. If opening fails, output
            	// stays null and run reads lines without writing any.
            	File file = new File(logDir, "wftapi" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + ".log");
                output = new FileOutputStream(file, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Command string handed to Runtime.exec in run; run additionally keeps only the lines
            // that contain the pid.
            command = "logcat *:e *:i *:d | grep \"(" + pidFilter + ")\"";
        }

        @Override
        public final void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line;
                String timestamp = "";
                // readLine blocks until logcat prints something, so the loop ends when the stream
                // closes, a read throws, or running is false.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) break;
                    if (line.length() == 0) continue;
                    if(output != null) {
                        if(line.contains(pidFilter)) {
                            // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss:SS and is put
                            // directly before the logcat line with no separator.
                            timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS").format(new Date(System.currentTimeMillis()));
                            output.write((timestamp + line + "\n").getBytes());
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs after both a normal end and an I/O error; the logcat process is destroyed
                // before its stream is closed.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    output = null;
                }
            }
        }
    }

}
