// Stand-in for the B4A runtime's PanelWrapper: panels, their children and LoadLayout, written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PanelWrapper extends ViewWrapper<ViewGroup> implements BA.IterableList {

    /** A new BALayout panel; a non-empty eventName raises "<eventName>_click" (sender: the panel) and the other events with subs. */
    public void Initialize(final BA ba, String eventName) {
        final BALayout panel = new BALayout(ba.context);
        panel.setTag("");
        setObject(panel);
        if (!eventName.isEmpty()) {
            ViewWrapper.setEvents(ba, panel, eventName);
            final String click = eventName.toLowerCase(Locale.ROOT) + "_click";
            panel.setOnClickListener(x -> ba.raiseEvent(panel, click));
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
        if (id == 0) {
            throw new RuntimeException("Layout not found: " + name);
        }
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
            String viewName;
            try {
                viewName = res.getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                continue;
            }
            String key = viewName.toLowerCase(Locale.ROOT);
            Object tag = v.getTag();
            String eventName = tag instanceof String && !((String) tag).isEmpty() ? (String) tag : viewName;
            map.put(key, new LayoutBuilder.ViewWrapperAndAnchor(bind(ba, v, key, eventName)));
        }
        runDesignerScript(parent, lower, ba, map);
    }

    @SuppressWarnings("unchecked")
    private static ViewWrapper<?> bind(BA ba, View v, String key, String eventName) {
        Field field = null;
        Object target = null;
        try {
            Class<?> module = Class.forName(ba.className);
            field = module.getDeclaredField("_" + key);
            field.setAccessible(true);
            if (!Modifier.isStatic(field.getModifiers())) {
                target = module.isInstance(ba.eventsTarget) ? ba.eventsTarget : module.isInstance(ba.activity) ? ba.activity : null;
                if (target == null) {
                    field = null;
                }
            }
            if (field != null && !AbsObjectWrapper.class.isAssignableFrom(field.getType())) {
                field = null;
            }
        } catch (ReflectiveOperationException e) {
            field = null;
        }
        View view = v;
        AbsObjectWrapper<Object> wrapper = null;
        if (field != null) {
            Class<?> type = field.getType();
            try {
                AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) type.getDeclaredConstructor().newInstance();
                Method init = v.getClass() == View.class ? initializeMethod(type) : null;
                if (init != null) {
                    // A placeholder: the wrapper makes the real view, which takes the placeholder's place.
                    init.invoke(w, ba, eventName);
                    view = replace(v, (View) w.getObject());
                    wrapper = w;
                } else if (wrappedType(type).isInstance(v)) {
                    w.setObject(v);
                    wrapper = w;
                } else {
                    BA.LogInfo("LoadLayout: field _" + key + " (" + type.getName() + ") does not fit " + v.getClass().getName());
                }
                if (wrapper != null) {
                    field.set(target, wrapper);
                }
            } catch (Exception e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                BA.LogInfo("LoadLayout: cannot bind _" + key + ": " + cause);
            }
        }
        if (view == v) {
            ViewWrapper.setEvents(ba, v, eventName);
            v.setTag("");
        } else if (view.getTag() == null) {
            view.setTag("");
        }
        if (wrapper instanceof ViewWrapper) {
            return (ViewWrapper<?>) wrapper;
        }
        ConcreteViewWrapper c = new ConcreteViewWrapper();
        c.setObject(view);
        return c;
    }

    private static Method initializeMethod(Class<?> type) {
        try {
            return type.getMethod("Initialize", BA.class, String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    // The view class a wrapper type holds (its AbsObjectWrapper type argument); View when it is not a plain class.
    private static Class<?> wrappedType(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) s;
                if (p.getRawType() == ViewWrapper.class || p.getRawType() == AbsObjectWrapper.class) {
                    Type a = p.getActualTypeArguments()[0];
                    if (a instanceof Class) {
                        return (Class<?>) a;
                    }
                    if (a instanceof ParameterizedType) {
                        return (Class<?>) ((ParameterizedType) a).getRawType();
                    }
                    return View.class;
                }
            }
        }
        return View.class;
    }

    private static View replace(View old, View view) {
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        ViewGroup.LayoutParams lp = old.getLayoutParams();
        parent.removeViewAt(index);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setId(old.getId());
        view.setVisibility(old.getVisibility());
        parent.addView(view, index, lp);
        return view;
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
        int width = ViewWrapper.size(parent, true);
        int height = ViewWrapper.size(parent, false);
        BA activityBA = ba.getActivityBA();
        if ((width <= 0 || height <= 0) && activityBA != null && activityBA.vg != null) {
            width = ViewWrapper.size(activityBA.vg, true);
            height = ViewWrapper.size(activityBA.vg, false);
        }
        if (width <= 0 || height <= 0) {
            DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        try {
            script.invoke(null, map, width, height, 1f);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
