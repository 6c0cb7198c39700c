/*
 * Reads a text stream in the given charset, either whole or as lines. Neither method closes the
 * stream, which stays with the caller.
 */
package com.cyvotia.app654206.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtil {
    
    public static final String readText(InputStream stream, String charsetName)
            throws IOException {
        String result = "";
        if (stream != null) {
            StringBuilder content = new StringBuilder();
            BufferedReader reader = 
                    new BufferedReader(new InputStreamReader(stream, charsetName));
            String line = null;
            // readLine drops each line ending and a \n is appended instead, so lines ending in
            // \r\n come back ending in \n, and a last line with no ending gains one.
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
            result = content.toString();
        }
        return result;
    }
    
    public static final String[] readLines(InputStream stream, String charsetName)
            throws IOException {
        // Unlike readText, a null stream gives null here rather than an empty result; each element
        // keeps its appended \n.
        String[] lines = null;
        if (stream != null) {
            List<String> content = new LinkedList<String>();
            BufferedReader reader = 
                    new BufferedReader(new InputStreamReader(stream, charsetName));
            String line = null;
            while ((line = reader.readLine()) != null) {
                content.add(line + "\n");
            }
            lines = content.toArray(new String[content.size()]);
        }
        return lines;
    }
    
}
