/*
 * Wraps an AsyncHttpClient for B4A code and reports results as events named from eventName. init
 * must run before any request: it stores the BA used to raise events, then creates a
 * PersistentCookieStore and attaches it to the client, so AddCookie and every request depend on
 * it. Get raises _start, _response and _retry events, while Post uses getResponseHandler, which
 * raises only _response. A _response event carries a success flag, the body text or null, and the
 * headers.
 */
package ir.telvovio.mn;

import anywheresoftware.b4a.BA;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.io.File;

public class HttpClient {
    public String eventName;
    public BA bas;
    /**
     * One client per instance; headers added through AddHeader apply to all later requests on it.
     */
    final AsyncHttpClient client=new AsyncHttpClient();
    PersistentCookieStore myCookieStore;
    
    public void HttpClient(){
        
    }
    /**
     * Only builds a File from the directory and name; nothing is read or uploaded here.
     */
    public File UploadFile(String Dir,String FileName){
        return new File(Dir,FileName);    
    }
    public void init(BA ba,String eventN){
        bas=ba;
        eventName=eventN;
        // Needs ba.context; the store keeps cookies in app storage across runs.
        myCookieStore = new PersistentCookieStore(ba.context);
        client.setCookieStore(myCookieStore);
    }
    public void AddHeader(String header,String value){
        client.addHeader(header,value);
    }
    
    /**
     * Throws NullPointerException if init has not yet created myCookieStore.
     */
    public void AddCookie(String name,String value,int vresion,String domain,String path){
        BasicClientCookie newCookie = new BasicClientCookie(name, value);
        newCookie.setVersion(vresion);
        newCookie.setDomain(domain);
        newCookie.setPath(path);
        myCookieStore.addCookie(newCookie);
    }
    public void Get(String url){
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                bas.raiseEvent2(null, true, eventName+"_start", false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is decoded with the platform default charset ("" when there is none).
                // The event carries true, the body text and the headers.
                bas.raiseEvent2(null, true, eventName+"_response", false,true,response == null ? "" : new String(response),headers);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On failure the event passes false and a null body; the status code, error body
                // and exception are not forwarded.
                bas.raiseEvent2(null, true, eventName+"_response", false,false,null,headers);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                bas.raiseEvent2(null, true, eventName+"_retry", false);
            }
        });
    }
    /**
     * The caller builds the params; the reply goes to a fresh handler from getResponseHandler.
     */
    public void Post(String url,RequestParams rq){
        client.post(url, rq, getResponseHandler());
    }
    public ResponseHandlerInterface getResponseHandler(){
        return new AsyncHttpResponseHandler() {

            // Posts raise no _start event.
            @Override
            public void onStart() {
               
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                bas.raiseEvent2(null, true, eventName+"_response", false,true,response == null ? "" : new String(response),headers);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                bas.raiseEvent2(null, true, eventName+"_response", false,false,null,headers);
            }
        
        };
    }
}
