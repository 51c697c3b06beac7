package it.giuseppe.salvi.notification.core.animation;

/**
 * Named toast animation choices: the platform's window animation styles.
 */
public class ToastAnimation {
    public static final int FADE = android.R.style.Animation_Toast;
    public static final int FLY = android.R.style.Animation_Translucent;
    public static final int POPUP = android.R.style.Animation_InputMethod;
    public static final int SCALE = android.R.style.Animation_Dialog;
}
