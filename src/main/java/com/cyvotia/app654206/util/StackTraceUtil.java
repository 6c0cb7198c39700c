package com.cyvotia.app654206.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraceUtil {
    
    /**
     * Convert a stack trace to a string
     */
    public static final String stackTraceToString(Throwable throwable) {
        // The message is kept as the result only if flushing throws.
        String message = throwable.getMessage();
        Writer buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer, true);
        // The full trace, with its causes, goes into the StringWriter.
        throwable.printStackTrace(writer);
        try {
            // tells the print writer to flush
            writer.flush();
            // tells buffer to flush to string
            buffer.flush();
            message = buffer.toString();
        } catch (IOException e) {}
        
        return message;
    }
    
}
