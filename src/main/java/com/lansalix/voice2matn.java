/*
 * Drives Android's SpeechRecognizer through JavaObject reflection and forwards its listener
 * callbacks to subs in a target module. _initialize must run first. It resets every field through
 * _class_globals, creates the recognizer, builds the recognition intent and installs a
 * RecognitionListener proxy whose calls arrive in _received_event. That method updates _listening
 * and calls subs named by the recognition name plus _EndOfSpeech, _Error, _Results or _RMSChanged,
 * each only if the target defines it. The start, stop, cancel and destroy methods act on that one
 * recognizer and keep _listening in step.
 */
package com.lansalix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Wraps android.speech.SpeechRecognizer and forwards its callbacks to subs of a target module.
 */
public class voice2matn extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so the sub table loaded by the first instance is reused by every later one.
     */
    private static HashMap<String, Method> htSubs;
    public Common _common = null;
    public JavaObject _recognizer = null;
    public IntentWrapper _recognizerintent = null;
    public boolean _initialized = false;
    public boolean _listening = false;
    public JavaObject _speechrecognizerclass = null;
    public Object _eventtarget = null;
    public String _languagetag = "";
    public String _speechrecognition_name = "";

    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created once per instance; later calls only rerun the globals reset.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lansalix.voice2matn");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // Either branch ends by running _class_globals, which puts every field back to its
        // default.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", voice2matn.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _cancelrecognition() throws Exception{
// Needs _initialize to have run, since until then _recognizer wraps no object.
_recognizer.RunMethod("cancel",(Object[]) _common.Null);
_listening = _common.False;
return "";
}
public String  _class_globals() throws Exception{
_recognizer = new JavaObject();
_recognizerintent = new IntentWrapper();
_initialized = false;
_listening = false;
_speechrecognizerclass = new JavaObject();
_eventtarget = new Object();
_languagetag = "";
_speechrecognition_name = "";
return "";
}
/**
 * A destroyed recognizer cannot be reused; a new _initialize call creates another.
 */
public String  _destroyrecognizer() throws Exception{
_recognizer.RunMethod("destroy",(Object[]) _common.Null);
_listening = _common.False;
return "";
}
// Maps a SpeechRecognizer error code to a readable message.
public String  _geterrormessage(int _error) throws Exception{
String _r = "";
// switchObjectToInt returns the position of the first listed constant equal to _error, reading
// each constant from SpeechRecognizer at run time. For example, a code equal to ERROR_NETWORK is
// position 3 and gives "Network Error", while a code that matches none gives the default text.
switch (BA.switchObjectToInt(_error,(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_AUDIO"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_CLIENT"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_INSUFFICIENT_PERMISSIONS"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_NETWORK"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_NETWORK_TIMEOUT"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_NO_MATCH"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_RECOGNIZER_BUSY"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_SERVER"))),(int) (BA.ObjectToNumber(_speechrecognizerclass.GetField("ERROR_SPEECH_TIMEOUT"))))) {
case 0:
_r = "Audio Recording Rrror";
 break;
case 1:
_r = "Client Side Error";
 break;
case 2:
_r = "Insufficient Permissions";
 break;
case 3:
_r = "Network Error";
 break;
case 4:
_r = "Network Timeout";
 break;
case 5:
_r = "No Match Founded";
 break;
case 6:
_r = "RecognitionService Busy";
 break;
case 7:
_r = "Error From Server";
 break;
case 8:
_r = "No Speech Input";
 break;
default:
_r = "Didn't Understand, Please Try Again.";
 break;
}
;
return _r;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _targetmodule,String _recognitionname,String _languagename,String _countryname) throws Exception{
innerInitialize(_ba);
_speechrecognizerclass.InitializeStatic("android.speech.SpeechRecognizer");
// The recognizer is created before the availability check, so it exists even when recognition is
// unavailable. That branch leaves _initialized false and installs no listener, so no callbacks
// arrive.
_recognizer.setObject(_speechrecognizerclass.RunMethod("createSpeechRecognizer",new Object[]{_recognizer.InitializeContext(ba).getObject()}));
if (_common.Not(_isrecognitionavailable())) { 
_common.Log("Speech Recognition Not Available");
_common.ToastMessageShow(BA.ObjectToCharSequence("Speech Recognition is not Available"),_common.True);
 } else {
_speechrecognition_name = _recognitionname;
// Joins language and country with "_", e.g. "en" and "US" give "en_US"; two empty ones give "_",
// which sends no language, so the device default is used.
_languagetag = _common.SmartStringFormatter("",(Object)(_languagename))+"_"+_common.SmartStringFormatter("",(Object)(_countryname));
_eventtarget = _targetmodule;
// The extras ask for a 1000 ms pause to count as possibly complete, 2000 ms as complete, a 10000
// ms minimum input, and up to three candidates.
_recognizerintent.Initialize("android.speech.action.VOICE_SEARCH_HANDS_FREE","");
_recognizerintent.PutExtra("calling_package",_common.Application.getPackageName());
_recognizerintent.PutExtra("android.speech.extra.LANGUAGE_MODEL","free_form");
_recognizerintent.PutExtra("android.speech.extra.MAX_RESULTS",(Object)(3));
_recognizerintent.PutExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS",(Object)(1000));
_recognizerintent.PutExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS",(Object)(2000));
_recognizerintent.PutExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS",(Object)(10000));
if (_languagetag.equals("_") == false) { 
_recognizerintent.PutExtra("android.speech.extra.LANGUAGE",(Object)(_languagetag));
 };
// The proxy routes each RecognitionListener call to the Received event, which reaches
// _received_event with the method name as _action and its arguments as _vals.
Object _listencur = (Object)(_recognizer.CreateEvent(ba,"android.speech.RecognitionListener","Received",""));
_recognizer.RunMethod("setRecognitionListener",new Object[]{_listencur});
_initialized = _common.True;
 };
return "";
}
public boolean  _isinitialized() throws Exception{
return _initialized;
}
public boolean  _isrecognitionavailable() throws Exception{
JavaObject _appcontext = null;
_appcontext = new JavaObject();
_appcontext.InitializeContext(ba);
// isRecognitionAvailable is a static SpeechRecognizer method, reached here through the recognizer
// with the application context.
return BA.ObjectToBoolean(_recognizer.RunMethod("isRecognitionAvailable",new Object[]{_appcontext.getObject()}));
}
// Dispatches RecognitionListener callbacks to the target module's subs.
public Object  _received_event(String _action,Object[] _vals) throws Exception{
JavaObject _b = null;
List _l = null;
// Position 0, onBeginningOfSpeech, has no case. It falls to default like every unlisted callback,
// such as onReadyForSpeech or onPartialResults, so those change nothing.
switch (BA.switchObjectToInt(_action,"onBeginningOfSpeech","onEndOfSpeech","onError","onResults","onRmsChanged")) {
case 1:
_listening = _common.False;
if (_common.SubExists(ba,_eventtarget,_speechrecognition_name+"_EndOfSpeech")) { 
_common.CallSubNew(ba,_eventtarget,_speechrecognition_name+"_EndOfSpeech");};
break;
case 2:
_listening = _common.False;
String _err = _geterrormessage((int) (BA.ObjectToNumber(_vals[(int) (0)])));
if (_common.SubExists(ba,_eventtarget,_speechrecognition_name+"_Error")) { 
_common.CallSubNew2(ba,_eventtarget,_speechrecognition_name+"_Error",(Object)(_err));};
break;
case 3:
_listening = _common.False;
_b = new JavaObject();
_b.setObject(_vals[(int) (0)]);
_l = new List();
// The results Bundle's "results_recognition" list holds the candidate texts, wrapped as a B4A List
// for the _Results sub.
_l.setObject((java.util.List)(_b.RunMethod("getStringArrayList",new Object[]{(Object)("results_recognition")})));
if (_common.SubExists(ba,_eventtarget,_speechrecognition_name+"_Results")) { 
_common.CallSubNew2(ba,_eventtarget,_speechrecognition_name+"_Results",(Object)(_l));};
break;
case 4:
// Each RMS change marks the recognizer as listening again, and the sub receives the raw level
// argument.
_listening = _common.True;
if (_common.SubExists(ba,_eventtarget,_speechrecognition_name+"_RMSChanged")) { 
_common.CallSubNew2(ba,_eventtarget,_speechrecognition_name+"_RMSChanged",_vals[(int) (0)]);};
break;
default:
break;
 }
;
return null;
}
public String  _startrecognition() throws Exception{
// Cleared again by the end-of-speech, error or results callbacks, or by stop, cancel or destroy.
_listening = _common.True;
_recognizer.RunMethod("startListening",new Object[]{(Object)(_recognizerintent.getObject())});
return "";
}
public String  _stoprecognition() throws Exception{
_recognizer.RunMethod("stopListening",(Object[]) _common.Null);
_listening = _common.False;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender but returns SubNotFound for every name, so no sub is dispatched here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
