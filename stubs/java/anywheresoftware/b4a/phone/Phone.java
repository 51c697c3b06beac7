// Stand-in for the B4A Phone library's Phone, Email and PhoneIntents, written from this app's callers.
package anywheresoftware.b4a.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import anywheresoftware.b4a.objects.collections.List;

public class Phone {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A mail to compose; To is ready to use right after new. */
    public static class Email {
        public List To = new List();

        public Email() {
            To.Initialize();
        }

        /** An ACTION_SEND mail intent addressed to To. */
        public Intent GetIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            String[] to = new String[To.getSize()];
            for (int i = 0; i < to.length; i++) {
                to[i] = String.valueOf(To.Get(i));
            }
            intent.putExtra(Intent.EXTRA_EMAIL, to);
            return intent;
        }
    }

    public static class PhoneIntents {
        public Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
