// Stand-in for the B4A class library "internet": the app's HTTP layer, written from this app's callers.
package com.jahan.ara;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class internet {
    private BA ba;
    private Object target;
    private String eventName;

    public String _initialize(BA ba, Object target, String eventName) {
        this.ba = ba;
        this.target = target;
        this.eventName = eventName;
        return "";
    }

    public String _poststring(String url, String data) {
        byte[] body = data.getBytes(StandardCharsets.UTF_8);
        start(url, "application/x-www-form-urlencoded; charset=UTF-8", out -> out.write(body));
        return "";
    }

    public String _getstring(String url) {
        start(url, null, null);
        return "";
    }

    /** Multipart POST of dir/fileName as the part "file", named remoteName on the server. */
    public String _uploadfile(String url, String dir, String fileName, String remoteName) {
        String boundary = "----b4a" + System.currentTimeMillis();
        start(url, "multipart/form-data; boundary=" + boundary, out -> {
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + remoteName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(new File(dir, fileName))) {
                copy(in, out);
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        });
        return "";
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
    }

    private interface Body {
        void write(OutputStream out) throws Exception;
    }

    // Runs the request on a background thread; the reply is delivered on the main looper.
    private void start(String url, String contentType, Body body) {
        Thread t = new Thread(() -> {
            boolean success = false;
            String text = "";
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                if (body != null) {
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = c.getOutputStream()) {
                        body.write(out);
                    }
                }
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        copy(in, buf);
                        text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                    }
                    success = true;
                }
                c.disconnect();
            } catch (Exception e) {
                BA.Log("internet: " + url + ": " + e);
                text = "";
            }
            boolean ok = success;
            String reply = text;
            BA.handler.post(() -> Common.CallSubNew3(ba, target, eventName + "_response", ok, reply));
        });
        t.setDaemon(true);
        t.start();
    }
}
