// Stand-in for the B4A runtime's PanelWrapper: panels, their children and LoadLayout, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Loads a layout by inflating an Android XML resource from res/layout and binding the named views
 * to module fields by reflection, unlike B4A, whose LoadLayout reads the designer's .bal layout
 * file from the app's assets.
 */
public class PanelWrapper extends ViewWrapper<ViewGroup> implements BA.IterableList {

    /** A new BALayout panel; a non-empty eventName raises "<eventName>_click" and the other events with subs (sender: the panel). */
    public void Initialize(BA ba, String eventName) {
        BALayout panel = new BALayout(ba.context);
        panel.setTag("");
        setObject(panel);
        if (!eventName.isEmpty()) {
            ViewWrapper.setEvents(ba, panel, eventName);
        }
    }

    public void LoadLayout(String name, BA ba) {
        loadLayout(getObject(), name, ba);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    public ConcreteViewWrapper GetView(int index) {
        ConcreteViewWrapper w = new ConcreteViewWrapper();
        w.setObject(getObject().getChildAt(index));
        return w;
    }

    /** Every descendant view, parents before their children, in child order. */
    public BA.IterableList GetAllViewsRecursive() {
        final ArrayList<View> all = new ArrayList<>();
        ViewGroup g = getObject();
        for (int i = 0; i < g.getChildCount(); i++) {
            collect(g.getChildAt(i), all);
        }
        return new BA.IterableList() {
            @Override
            public int getSize() {
                return all.size();
            }

            @Override
            public Object Get(int index) {
                return all.get(index);
            }
        };
    }

    @Override
    public int getSize() {
        return getObject().getChildCount();
    }

    @Override
    public Object Get(int index) {
        return getObject().getChildAt(index);
    }

    public void setPadding(int[] padding) {
        getObject().setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    private static void collect(View v, ArrayList<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /**
     * Inflates res/layout/<name lower-case>.xml into parent, binds each named view to the module field
     * "_<name>", wires its events, resets its tag to "" and runs the layout's designer script.
     */
    static void loadLayout(ViewGroup parent, String name, BA ba) {
        String lower = name.toLowerCase(Locale.ROOT);
        Context ctx = ba.context;
        Resources res = ctx.getResources();
        int id = res.getIdentifier(lower, "layout", ctx.getPackageName());
        int first = parent.getChildCount();
        LayoutInflater.from(ctx).inflate(id, parent, true);
        ArrayList<View> views = new ArrayList<>();
        for (int i = first; i < parent.getChildCount(); i++) {
            collect(parent.getChildAt(i), views);
        }
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> map = new LinkedHashMap<>();
        for (View v : views) {
            if (v.getId() == View.NO_ID) {
                continue;
            }
            String viewName = res.getResourceEntryName(v.getId());
            String key = viewName.toLowerCase(Locale.ROOT);
            Object tag = v.getTag();
            String eventName = tag instanceof String && !((String) tag).isEmpty() ? (String) tag : viewName;
            map.put(key, new LayoutBuilder.ViewWrapperAndAnchor(bind(ba, v, key, eventName)));
        }
        runDesignerScript(parent, lower, ba, map);
    }

    /**
     * Puts a wrapper of v into the activity's field "_<key>" when there is one; a placeholder View gives way to
     * the view that the field's wrapper makes in Initialize(ba, eventName).
     */
    @SuppressWarnings("unchecked")
    private static ViewWrapper<?> bind(BA ba, View v, String key, String eventName) {
        Field field;
        try {
            field = Class.forName(ba.className).getField("_" + key);
        } catch (ReflectiveOperationException e) {
            // No field: the view only raises events.
            ViewWrapper.setEvents(ba, v, eventName);
            v.setTag("");
            ConcreteViewWrapper c = new ConcreteViewWrapper();
            c.setObject(v);
            return c;
        }
        try {
            ViewWrapper<View> w = (ViewWrapper<View>) field.getType().getDeclaredConstructor().newInstance();
            if (v.getClass() == View.class) {
                field.getType().getMethod("Initialize", BA.class, String.class).invoke(w, ba, eventName);
                replace(v, w.getObject());
            } else {
                w.setObject(v);
                ViewWrapper.setEvents(ba, v, eventName);
            }
            w.getObject().setTag("");
            field.set(ba.activity, w);
            return w;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("LoadLayout: cannot bind _" + key, e);
        }
    }

    private static void replace(View old, View view) {
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        parent.removeViewAt(index);
        view.setId(old.getId());
        parent.addView(view, index, old.getLayoutParams());
    }

    private static void runDesignerScript(ViewGroup parent, String lower, BA ba,
            LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> map) {
        String pkg = ba.className.substring(0, ba.className.lastIndexOf('.') + 1);
        Method script;
        try {
            script = Class.forName(pkg + "designerscripts.LS_" + lower)
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class);
        } catch (ReflectiveOperationException e) {
            return;
        }
        try {
            script.invoke(null, map, ViewWrapper.size(parent, true), ViewWrapper.size(parent, false), 1f);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
