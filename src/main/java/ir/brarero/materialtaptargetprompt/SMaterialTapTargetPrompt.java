/*
 * Wraps a MaterialTapTargetPrompt builder so that a BA-hosted program can set up and show a
 * tap-target prompt on one view and get events back. Initialize must run first: it stores the BA
 * and the event prefix, and it creates the builder on the current activity with the view as
 * target. Every setter forwards to that builder, so calling one before Initialize finds no
 * builder. ShowHint attaches a hide listener and then shows the prompt, and the listener raises
 * the prefixed events.
 */
package ir.brarero.materialtaptargetprompt;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Descreption : An easy-to-use library for showing prompts to the user for a given interaction.
 */
@BA.Author("Example Author")
@BA.ShortName("SMaterialTapTargetPrompt")
@BA.Version(1.0f)
public class SMaterialTapTargetPrompt {
    @BA.Hide
    String EventName;
    @BA.Hide
    BA ba;
    @BA.Hide
    MaterialTapTargetPrompt.Builder mttp;

    public void Initialize(BA ba, View View, String EventName) {
        this.ba = ba;
        // The prefix is lowercased once so that every event name built in ShowHint is lowercase;
        // for example, "Prompt1" gives "prompt1_onhide".
        this.EventName = EventName.toLowerCase();
        mttp = new MaterialTapTargetPrompt.Builder(ba.sharedProcessBA.activityBA.get().activity)
                .setTarget(View);
    }

    public void setPrimaryText(String PrimaryText) {
        mttp.setPrimaryText(PrimaryText);
    }

    public void setSecondaryText(String SecondaryText) {
        mttp.setSecondaryText(SecondaryText);
    }

    public void SetAutoDismiss(boolean Value) {
        mttp.setAutoDismiss(Value);
    }

    public void SetAutoFinish(boolean Value) {
        mttp.setAutoFinish(Value);
    }

    public void SetFocalColor(int Color) {
        mttp.setFocalColour(Color);
    }

    public void SetBackgroundColor(int Color) {
        mttp.setBackgroundColour(Color);
    }

    public void SetFocalRadius(float Radius) {
        mttp.setFocalRadius(Radius);
    }

    public void SetIcon(BitmapDrawable BitmapDrawable) {
        // This changes the caller's own drawable. Centre gravity draws the bitmap at its own size
        // in the middle of the icon bounds rather than stretching it to fill them.
        BitmapDrawable.setGravity(Gravity.CENTER);
        mttp.setIconDrawable(BitmapDrawable);
    }

    public void SetTextSeperation(float Separation) {
        mttp.setTextSeparation(Separation);
    }

    public void SetPrimaryTextColor(int Color) {
        mttp.setPrimaryTextColour(Color);
    }

    public void SetSecondaryTextColor(int Color) {
        mttp.setSecondaryTextColour(Color);
    }

    public void SetMaxTextWidth(float Width) {
        mttp.setMaxTextWidth(Width);
    }

    public void SetTypeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper typeface) {
        mttp.SetTypeface(typeface);
    }

    public void ShowHint() {
        // The listener is set on each call, so a later ShowHint replaces the one set earlier.
        mttp.setOnHidePromptListener(new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.OnHidePromptListener() {
            @Override
            public void onHidePromptComplete() {
                if (ba.subExists(EventName + "_onhide") == true) {
                    ba.raiseEvent(null, EventName + "_onhide");
                }
            }

            @Override
            public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                if (ba.subExists(EventName + "_promptclick") == true) {
                    // tappedTarget is passed as the event's only argument and is true when the
                    // touch that hid the prompt was on the target.
                    ba.raiseEvent(null, EventName + "_promptclick", tappedTarget);
                }
            }
        });

        mttp.show();
    }
}
