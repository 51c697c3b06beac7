// Stand-in for the B4A class library "recognize" (Persian text check), written from this app's callers.
package b4a.select;

import anywheresoftware.b4a.BA;

public class recognize {
    public String _initialize(BA ba) {
        return "";
    }

    /** True when the text is not empty and holds only Persian/Arabic letters, spaces and ZWNJ. */
    public boolean _checkfarsicharecter(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean ok = c == ' ' || c == '\u200C'
                    || (c >= '\u0600' && c <= '\u06FF')
                    || (c >= '\uFB50' && c <= '\uFDFF')
                    || (c >= '\uFE70' && c <= '\uFEFF');
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
