// Replacement for the unserved changeskin library: only the members this app calls.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.changeskin.utils.PrefUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current skin suffix (stored through PrefUtils, so it survives restarts) and applies
 * it to the registered screens (activities, fragments or views).
 *
 * Applying: a view whose tag is the string "skin:NAME:ATTR" gets the resource NAME_SUFFIX (or
 * NAME for the default skin) set as ATTR, where ATTR is background, textColor or src. Afterwards
 * each screen's public onSkinChanged() is called if it has one; an activity's fragments that did
 * not register themselves are told too.
 */
public class SkinManager {
    private static final String TAG = "SkinManager";
    private static final String TAG_PREFIX = "skin:";
    private static SkinManager instance;

    private final List<Object> screens = new ArrayList<Object>();
    private Context context;
    private PrefUtils prefUtils;
    private String suffix = "";

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Loads the stored suffix. Only the first call has an effect. */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        prefUtils = new PrefUtils(this.context);
        suffix = prefUtils.getSuffix();
    }

    /** The current suffix ("white" etc.), "" for the default skin. */
    public String getSuffix() {
        return suffix;
    }

    public void register(Object screen) {
        if (screen != null && !screens.contains(screen)) {
            screens.add(screen);
        }
    }

    public void unregister(Object screen) {
        screens.remove(screen);
    }

    /** Stores the suffix and applies it to every registered screen. */
    public void changeSkin(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        if (prefUtils != null) {
            prefUtils.putSuffix(this.suffix);
        }
        notifyScreens();
    }

    /** Back to the default skin. */
    public void removeAnySkin() {
        suffix = "";
        if (prefUtils != null) {
            prefUtils.clear();
        }
        notifyScreens();
    }

    private void notifyScreens() {
        for (Object screen : new ArrayList<Object>(screens)) {
            apply(screen);
            callOnSkinChanged(screen);
            if (screen instanceof FragmentActivity) {
                notifyFragments(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
            }
        }
    }

    private void notifyFragments(List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || screens.contains(fragment)) {
                continue;
            }
            apply(fragment);
            callOnSkinChanged(fragment);
            notifyFragments(fragment.getChildFragmentManager().getFragments());
        }
    }

    private static void callOnSkinChanged(Object screen) {
        try {
            Method method = screen.getClass().getMethod("onSkinChanged");
            method.invoke(screen);
        } catch (NoSuchMethodException e) {
            // the screen has no hook
        } catch (Exception e) {
            Log.e(TAG, "onSkinChanged failed for " + screen, e);
        }
    }

    /** Applies the current skin to the views of an activity, fragment or view. */
    public void apply(Object screen) {
        View root = null;
        if (screen instanceof Activity) {
            root = ((Activity) screen).getWindow().getDecorView();
        } else if (screen instanceof Fragment) {
            root = ((Fragment) screen).getView();
        } else if (screen instanceof View) {
            root = (View) screen;
        }
        if (root != null) {
            applyTree(root);
        }
    }

    private void applyTree(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                applyAttr(view, parts[1], parts[2]);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTree(group.getChildAt(i));
            }
        }
    }

    private void applyAttr(View view, String name, String attr) {
        Resources res = view.getResources();
        String pkg = view.getContext().getPackageName();
        String fullName = TextUtils.isEmpty(suffix) ? name : name + "_" + suffix;
        int colorId = res.getIdentifier(fullName, "color", pkg);
        int drawableId = res.getIdentifier(fullName, "drawable", pkg);
        if (drawableId == 0) {
            drawableId = res.getIdentifier(fullName, "mipmap", pkg);
        }
        try {
            if ("textColor".equals(attr) && colorId != 0 && view instanceof TextView) {
                ColorStateList colors = res.getColorStateList(colorId);
                ((TextView) view).setTextColor(colors);
            } else if ("background".equals(attr) && drawableId != 0) {
                view.setBackgroundResource(drawableId);
            } else if ("background".equals(attr) && colorId != 0) {
                view.setBackgroundColor(res.getColor(colorId));
            } else if ("src".equals(attr) && drawableId != 0 && view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableId);
            }
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no skin resource " + fullName, e);
        }
    }
}
