// Stand-in for the VirtualView template engine's ViewBase (a node of a template); the engine is not in the repository.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A node of a VirtualView template: its name, action (with its parameter and whether a tap may download at once),
 * visibility (0 invisible, 1 visible, 2 gone) and children. Attributes come by the ids of their names; a value
 * that is a data expression waits in the {@link ViewCache} until {@link #setVData} binds the data.
 */
public class ViewBase {

    /** Builds a node kind that the template names by its id. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected float mScaleFactor = 1f;
    protected final List<ViewBase> mChildren = new ArrayList<>();
    protected ViewBase mParent;
    private String mName;
    private String mAction;
    private String mActionParam;
    private boolean mAutoDL;
    private boolean mClickable;
    private int mVisibility = 1;
    private final int mNameId;
    private final int mActionId;
    private final int mActionParamId;
    private final int mAutoDLId;
    private final int mClickableId;
    private final int mVisibilityId;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
        StringLoader loader = context.getStringLoader();
        mNameId = loader.getStringId("name", false);
        mActionId = loader.getStringId("action", false);
        mActionParamId = loader.getStringId("actionParam", false);
        mAutoDLId = loader.getStringId("autoDL", false);
        mClickableId = loader.getStringId("clickable", false);
        mVisibilityId = loader.getStringId("visibility", false);
    }

    public View getNativeView() {
        return null;
    }

    public String getName() {
        return mName;
    }

    public ViewBase findViewBaseByName(String name) {
        if (name != null && name.equals(mName)) {
            return this;
        }
        for (ViewBase child : mChildren) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void addChild(ViewBase child) {
        child.mParent = this;
        mChildren.add(child);
    }

    public List<ViewBase> getChildren() {
        return mChildren;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    /** Whether the node and all its parents are visible. */
    public boolean decideFinalVisibility() {
        return mVisibility == 1 && (mParent == null || mParent.decideFinalVisibility());
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable drawable = new ShapeDrawable(new RectShape());
            drawable.getPaint().set(paint);
            view.setBackground(drawable);
        }
    }

    public boolean setAttribute(int key, String value) {
        if (key != mNameId && key != mActionId && key != mActionParamId) {
            return false;
        }
        if (Utils.isEL(value)) {
            mViewCache.put(this, key, value, 2);
        } else if (key == mNameId) {
            mName = value;
        } else if (key == mActionId) {
            mAction = value;
        } else {
            mActionParam = value;
        }
        return true;
    }

    public boolean setAttribute(int key, int value) {
        if (key == mAutoDLId) {
            mAutoDL = value != 0;
        } else if (key == mClickableId) {
            mClickable = value != 0;
        } else if (key == mVisibilityId) {
            setVisibility(value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Every float attribute, such as a width, a margin or an alpha, is refused in this stub and
     * left unset. The VirtualView engine's ViewBase instead applies the layout and style
     * attributes it knows from float values. Templates that size nodes this way therefore keep
     * their native views' default layout here.
     */
    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public int rp2px(double value) {
        return mContext.getViewManager().rp2px(value);
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    /** Binds the data to the expressions of this template's nodes ({@code ${a.b}} is data's a, then its b). */
    public void setVData(JSONObject data) {
        mViewCache.bind(data);
    }
}
