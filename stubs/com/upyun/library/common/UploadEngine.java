// Stands in for com.upyun.library.common.UploadEngine (UPYUN Android SDK 2.x, not served). UPYUN's storage is
// replaced by the backend stand-in: formUpload POSTs the file's bytes to <travel.baseUrl>upload, the form parameters
// as query parameters (save-key with its {year} {mon} {day} {.suffix} filled in), and reports the server's answer
// (JSON with the file's "url") to the listeners on the main thread.
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Map;

public class UploadEngine {
    private static final UploadEngine INSTANCE = new UploadEngine();

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    /** operator and password (its MD5) sign UPYUN's form; the backend stand-in asks for no signature. */
    public void formUpload(final File file, final Map<String, Object> params, String operator, String password,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = false;
            String answer;
            try {
                String base = System.getProperty("travel.baseUrl");
                if (base == null) throw new IOException("no upload server: travel.baseUrl is not set");
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    String value = String.valueOf(e.getValue());
                    if (e.getKey().equals("save-key")) value = saveKey(value, file.getName());
                    query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(base + "upload" + query).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                final long total = file.length();
                c.setFixedLengthStreamingMode(total);
                try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    long sent = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        final long done = sent += n;
                        main.post(() -> progressListener.onRequestProgress(done, total));
                    }
                }
                success = c.getResponseCode() / 100 == 2;
                InputStream body = success ? c.getInputStream() : c.getErrorStream();
                answer = body == null ? c.getResponseMessage() : read(body);
            } catch (IOException e) {
                answer = e.toString();
            }
            final boolean ok = success;
            final String result = answer;
            main.post(() -> completeListener.onComplete(ok, result));
        }).start();
    }

    private static String saveKey(String key, String fileName) {
        Calendar now = Calendar.getInstance();
        int dot = fileName.lastIndexOf('.');
        // Only these four placeholders are filled, and any others stay as written, while UPYUN's
        // form API also fills ones such as {hour}, {filename} and {random}.
        return key.replace("{year}", String.format("%tY", now)).replace("{mon}", String.format("%tm", now))
                .replace("{day}", String.format("%td", now)).replace("{.suffix}", dot < 0 ? "" : fileName.substring(dot));
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = body.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
