/*
 * Maps a file name's extension to a MIME type.
 */
package com.dalmebex.utilslibrary;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 按文件名后缀取MIME类型，未知时为 application/octet-stream
     */
    public static String getFileMimeType(File file) {
        // Lower-casing makes PHOTO.JPG resolve like photo.jpg; only the name is consulted, never
        // the file's contents.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName().toLowerCase(Locale.ROOT));
        return mimeType == null ? "application/octet-stream" : mimeType;
    }
}
