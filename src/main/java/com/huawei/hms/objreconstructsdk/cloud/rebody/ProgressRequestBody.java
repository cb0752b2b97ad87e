/*
 * Streams a file as an HTTP request body and reports the running count of uploaded bytes to a
 * callback after each chunk is written.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

import com.huawei.hms.network.httpclient.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressRequestBody extends RequestBody {
    private final File mFile;
    private final String mMediaType;
    private final UploadCallback mListener;

    public interface UploadCallback {
        void onProgressUpdate(long uploadedBytes);
    }

    /**
     * The length is read from the file when this is called, so it matches the bytes written only
     * if the file does not change before writeTo runs.
     */
    public long contentLength() {
        return this.mFile.length();
    }

    public String contentType() {
        return this.mMediaType;
    }

    public ProgressRequestBody(File file, String mediaType, UploadCallback listener) {
        this.mFile = file;
        this.mMediaType = mediaType;
        this.mListener = listener;
    }

    /**
     * Reads up to 8192 bytes at a time and passes the running total, not the chunk size, to the
     * callback. With full reads, a 20000-byte file reports 8192, 16384 and then 20000. An empty
     * file writes nothing and never calls back. The stream is closed even if a write or the
     * callback throws.
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        long uploaded = 0;
        byte[] buffer = new byte[8192];
        try (FileInputStream fileInputStream = new FileInputStream(this.mFile)) {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                uploaded += read;
                outputStream.write(buffer, 0, read);
                this.mListener.onProgressUpdate(uploaded);
            }
        }
    }
}
