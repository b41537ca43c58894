package com.pingan.pinganwifi.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends Lg's lines, with the stack trace of a throwable, to a log file.
 */
public class WriteLogger {

    private final File file;

    public WriteLogger(File file) {
        this.file = file;
    }

    public synchronized void write(String msg, Throwable e) {
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(file, true));
            out.println(msg);
            if (e != null) {
                e.printStackTrace(out);
            }
        } catch (IOException ignored) {
            // the log file is best effort; logcat has the line already
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
