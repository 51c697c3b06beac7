/*
 * Uploads one local file to a web URL as a multipart/form-data POST on an AsyncTask, and reports
 * progress and the server's reply to a B4A module as events. Initialize must run first, because it
 * stores the module and the lower-cased event prefix that every event name is built from.
 * doFileUpload resets the optional ProgressBar and TextView to 0 and starts a FileUpload task. The
 * task streams the file, publishes percentages to the UI thread, raises _sendfile once for each
 * non-empty response line, and ends with _statusvisible false. It keeps its HttpURLConnection in
 * the outer instance's connection field, which UploadKill disconnects.
 */
package com.jaldavik.uploadfilephp;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

@BA.Author("Sample Developer")
@BA.ShortName("UploadFilePhp")
@BA.Version(1.0f)
public class UploadFilePhp {
	
	public String Abaut() {
		return "Copyright \ufffd 2014 by Sample Developer";
	}
	/**
	 * Each instance keeps its own module, event name and connection; only B4A_log is shared.
	 */
	private BA contextName;
	public static boolean B4A_log = false;
	private String _eventName;
	private HttpURLConnection connection = null;
	
	 public void Initialize(BA ba,String EventName) {
		 if (B4A_log) BA.Log("B4A log: Initialize UploadFile library");
		 // Every raised event is this prefix plus a suffix such as _sendfile, _statusupload or
		 // _statusvisible.
		 _eventName = EventName.toLowerCase(BA.cul);
		 contextName = ba;
	}

	 /**
	  * Returns at once and everything after this comes from the task. A missing file gives a
	  * length of 0 and later fails in FileInputStream, which ends as the task's "Error!" event.
	  */
	 public void doFileUpload(BA ba, ProgressBar Progress_Bar, TextView Label, String File, String URL_Web) {
		 if (Progress_Bar != null) SetB4progressBar(Progress_Bar, 0);
		 if (Label != null) SetB4progressLabel(Label, 0);
		 File file = new File(File);
		 new FileUpload(Progress_Bar, Label, file, URL_Web).execute();
	 }
	 /**
	  * If no upload has started, connection is null and the empty catch swallows the exception, so
	  * neither event is raised.
	  */
	 public void UploadKill(BA ba) {
		 try {
			 if (B4A_log) BA.Log("B4A log: UploadKill");
			 connection.disconnect();
			 contextName.raiseEvent(this,_eventName+"_sendfile","Upload Canceled");
			 contextName.raiseEventFromUI(this,_eventName+"_statusvisible", false, "");
		 }
		 catch (Exception e) { }	  
	 }
	 
	 @SuppressWarnings("unused")
	private void SetB4progressBar(ProgressBar Progress_Bar, int value) {
		 if (Progress_Bar != null) {
			 Progress_Bar.setVisibility(View.VISIBLE);
			 Progress_Bar.setProgress(value);
		 }
	 }
	 
	 @SuppressWarnings("unused")
	 private void SetB4progressLabel(TextView Label, int value) {
		 if (Label != null) {
			 Label.setVisibility(View.VISIBLE);
			 Label.setText(String.valueOf(value)+" %");
		 }
	 }
	 

// Asynchronous background operation for uploading a file with progress update %
	
	class FileUpload extends AsyncTask<Void, Integer, Void> {
 
        private String url;
        private File file;
        private ProgressBar Progress_Bar;
        private TextView Label;
        
        public FileUpload(ProgressBar progress_bar, TextView label, File File, String URL_Web) {
            this.url = URL_Web;
            file = File;
            Progress_Bar = progress_bar;
            Label = label;
        }
        
        
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Void doInBackground(Void... unused) {
        	
        	// setFollowRedirects is static, so turning it off applies to every HttpURLConnection
        	// the process opens afterwards, not just this upload.
        	HttpURLConnection.setFollowRedirects(false);
        	String boundary = "---------------------------boundary";

        	String frontPart = "--" + boundary + "\r\n"
        	    + "Content-Disposition: form-data; name=\"uploaded_file\"; filename=\""
        	    + file.getName()+ "\"\r\nContent-Type: "
        	    + "application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n";
        	
        	String endPart = "\r\n--" + boundary + "--\r\n";
        	// Counts only the file bytes and the closing boundary; the header's length is added
        	// once the header is built.
        	long contentLength = file.length() + endPart.length();
        	String contentType = "multipart/form-data; boundary=" + boundary;

        	try {
    			connection = (HttpURLConnection) new URL(url).openConnection();
    			connection.setRequestMethod("POST");
    	        connection.setRequestProperty("Content-Type", contentType);	
    	        connection.setDoOutput(true);
    	        StringBuilder frontBuilder = new StringBuilder();
    	        frontBuilder.append("--").append(boundary).append("\r\n");
    	        frontBuilder.append("Content-Disposition: form-data; name=\"metadata\"\r\n\r\n");
    	        frontBuilder.append("").append("\r\n");
    	        frontBuilder.append(frontPart);
    	        // This line goes into the body as part of the file part's headers, not into the
    	        // HTTP request headers, and a blank line follows it.
    	        String cLenght = "Content-length: " + contentLength + "\r\n";
    	        String header = frontBuilder.toString();
    	        header += cLenght + "\r\n";

    	        // writeBytes sends one byte per char, so header.length() equals the bytes sent for
    	        // it. Fixed-length mode throws if the bytes written differ from this total: file
    	        // length plus closing boundary plus header.
    	        long totalByteCount = contentLength + header.length();
    	        connection.setRequestProperty("Content-length", "" + totalByteCount);
        		// The cast needs the total to fit in an int.
        		connection.setFixedLengthStreamingMode((int) totalByteCount);	        	        
    		 	connection.connect();
    	        
    	        byte[] buffer;
    	        int maxBufferSize = 1024;
    	        
	        	DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
    	        outStream.writeBytes(header);
    	        outStream.flush();
    		    int bufferSize;
    		    try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
    	        bufferSize = maxBufferSize;
    	        buffer = new byte[bufferSize];
    	        int progress = 0;
    	        int x;
    	        // Reads up to 1024 bytes per pass and publishes after each chunk. For example, a
    	        // 2048-byte file gives updates of 50 and then 100. An empty file skips the loop,
    	        // so its zero length is never divided by.
    	        while ((x = inputStream.read(buffer)) != -1) {
    	        	 outStream.write(buffer, 0, x);
    	        	 outStream.flush();
    	            progress += x;
    	            publishProgress((int)(((float)progress / file.length()) * 100));
    	        }
    	        }
    	        outStream.writeBytes(endPart);
    	        outStream.flush();
    	        outStream.close();

            	// A 4xx or 5xx status makes getInputStream throw, which lands in the catch below.
            	BufferedReader br = new BufferedReader(new InputStreamReader((connection.getInputStream())));
                String line;
                StringBuilder result=new StringBuilder();
                while ((line = br.readLine()) != null) {
                    result.append(line);
                    if (line.length() != 0){
                    	 if (B4A_log) BA.Log(line);
                    	 contextName.raiseEventFromUI(this,_eventName+"_sendfile",line);
                      }
                }
        	} catch (Exception e) {
        		if (B4A_log) BA.Log("B4A log: Exception!");
        		// On any failure the module gets "Error!" and a hide, and the finally block then
        		// sends a second hide.
        		contextName.raiseEventFromUI(this,_eventName+"_sendfile","Error!");
        		contextName.raiseEventFromUI(this,_eventName+"_statusvisible", false, "");
         	} finally {
                // Disconnects this instance's connection, the one its last upload set.
                if (connection != null) {
                    connection.disconnect();
                }
                contextName.raiseEventFromUI(this,_eventName+"_statusvisible", false, "");
                if (B4A_log) BA.Log("B4A log: Disconnect!");
            }
            return null;
        }
 
        /**
         * Runs on the UI thread for each published percentage. _statusvisible true carries the
         * same value as text.
         */
        protected void onProgressUpdate(Integer... values) {
 
        	if (Progress_Bar != null) SetB4progressBar(Progress_Bar, values[0]);
   		    if (Label != null) SetB4progressLabel(Label, values[0]);
    		 contextName.raiseEvent(this,_eventName+"_statusupload", String.valueOf(values[0]));
    		 contextName.raiseEventFromUI(this,_eventName+"_statusvisible", true, String.valueOf(values[0]));
       }
        /**
         * Not called when the task was cancelled. After a success or a failure, it hides both
         * widgets.
         */
        protected void onPostExecute(Void unused) {
    		if (B4A_log) BA.Log("B4A log: End Upload");
    		if (Progress_Bar != null) Progress_Bar.setVisibility(View.INVISIBLE);
      		if (Label != null) Label.setVisibility(View.INVISIBLE);
      		contextName.raiseEventFromUI(this,_eventName+"_statusvisible", false, "");
        }
        
        /**
         * Not an AsyncTask callback. cancel(true) interrupts the worker and keeps onPostExecute
         * from running, so this method hides the widgets itself.
         */
        public void onCancel(DialogInterface dialog) {
            this.cancel(true);
    		 if (B4A_log) BA.Log("cancel");
    		 if (Progress_Bar != null) Progress_Bar.setVisibility(View.INVISIBLE);
    		 if (Label != null) Label.setVisibility(View.INVISIBLE);
    		 contextName.raiseEventFromUI(this,_eventName+"_statusvisible", false, "");
        }
    }
	 
}
