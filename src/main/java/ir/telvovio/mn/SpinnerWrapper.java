/*
 * Shows a list of strings in a dialog-mode Spinner, drawn by an inner adapter that builds each row
 * as a TextView from the style fields. Selection events come from two paths that share
 * lastPosition: the overridden setSelection covers a tap on the item already shown, and the
 * selection listener covers a change of item. Initialize must run before setPrompt, since
 * Initialize is what sets the wrapped Spinner. The style setters only change fields, so they apply
 * to rows built after the call.
 */
package ir.telvovio.mn;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.ArrayList;

/**
 * A Spinner of texts with one typeface for the closed view and the dropdown rows. Raises
 * <ev>_itemclick(position, value) when the user picks an item, the shown one too; the automatic
 * selection of the first item after filling raises nothing.
 */
public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private final ArrayList<String> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private Typeface typeface;
    private float textSize = 16;
    private int textColor = Color.BLACK;
    private int dropdownTextColor = Color.BLACK;
    /**
     * Position of the last item reported. Its start value 0 matches the item the spinner selects
     * by itself once the list is filled, so that selection returns early in the listener. Example:
     * Add("a") then Add("b") is reported as 0 and raises nothing; picking "b" sets 1 and raises
     * (1, "b").
     */
    private int lastPosition;

    public void Initialize(BA ba, String eventName) {
        String event = eventName + "_itemclick";
        Spinner spinner = new Spinner(ba.context, Spinner.MODE_DIALOG) {
            @Override
            public void setSelection(int position) {
                // The list calls this on a tap; a tap on the shown item changes nothing, so raise it here.
                boolean same = position == getSelectedItemPosition();
                // same is taken before this call, because afterwards the selected position already
                // equals position. A changed position is left to the listener, so one tap raises
                // one event.
                super.setSelection(position);
                if (same && position >= 0 && position < items.size()) {
                    lastPosition = position;
                    ba.raiseEvent(this, event, position, items.get(position));
                }
            }
        };
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips a report of the position already recorded, and a position past the end of
                // the list, as when the list has shrunk.
                if (position == lastPosition || position >= items.size()) {
                    return;
                }
                lastPosition = position;
                ba.raiseEvent(spinner, event, position, items.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setObject(spinner);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDropdownTextColor(int color) {
        dropdownTextColor = color;
    }

    public void setPrompt(String prompt) {
        getObject().setPrompt(prompt);
    }

    public void Clear() {
        items.clear();
        // The spinner selects the first item again once it is refilled.
        lastPosition = 0;
        adapter.notifyDataSetChanged();
    }

    public void Add(String item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return row(position, convertView, parent, textColor, 4);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return row(position, convertView, parent, dropdownTextColor, 12);
        }

        private View row(int position, View convertView, ViewGroup parent, int color, int padDip) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            // Dip to pixels, truncated: the closed view gets 4 dip and dropdown rows 12 dip, so at
            // density 1.5 they get 6 and 18 pixels on each side.
            int pad = (int) (padDip * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setText(items.get(position));
            tv.setTypeface(typeface);
            tv.setTextSize(textSize);
            tv.setTextColor(color);
            return tv;
        }
    }
}
