/*
 * Stand-in for NoHttp's FileBinary (com.yanzhenjie.nohttp): a file sent as one part of a
 * multipart request, written from this project's callers (RegisterActivity's shop image).
 */
package com.yanzhenjie.nohttp;

import java.io.File;

public class FileBinary {

    private final File file;
    private final String fileName;
    private final String mimeType;

    public FileBinary(File file, String fileName, String mimeType) {
        this.file = file;
        this.fileName = fileName == null ? file.getName() : fileName;
        this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }
}
