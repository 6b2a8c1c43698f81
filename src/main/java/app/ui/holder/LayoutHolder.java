/*
 * Holds the root view of an ad layout built through a fluent Builder. The Builder's setters record
 * view ids and return the builder so calls chain, and build() passes it to the LayoutHolder
 * constructor. That constructor reads every field through the Builder's static getters.
 */
package app.ui.holder;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class LayoutHolder {

    public View rootView;

    public LayoutHolder(@NonNull Builder builder) {
        // The ids are read but only the root view is kept.
        Builder.getFlags(builder);
        Builder.getBodyId(builder);
        Builder.getTitleId(builder);
        Builder.getTextId(builder);
        Builder.getFrameId(builder);
        Builder.getIconId(builder);
        Builder.getLayoutId(builder);
        Builder.getBadgeId(builder);
        rootView = Builder.getView(builder);
    }

    /**
     * getRootView and getView return the same field.
     */
    public View getRootView() {
        return rootView;
    }

    public View getView() {
        return rootView;
    }

    /**
     * int ids left unset stay 0. badgeId has no setter, so it is 0 unless the public field is
     * assigned directly. flags is final and set to 0 in the constructor.
     */
    public static final class Builder {

        public View view;
        public int layoutId, bodyId, titleId, textId, frameId, iconId, badgeId;
        public final int flags;

        public Builder(View view) {
            Collections.emptyMap();
            flags = 0;
            this.view = view;
        }

        /**
         * Each call creates a new holder that refers to the same view.
         */
        @NonNull
        public final LayoutHolder build() {
            return new LayoutHolder(this);
        }

        @NonNull
        public final Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        @NonNull
        public final Builder setBodyId(int bodyId) {
            this.bodyId = bodyId;
            return this;
        }

        @NonNull
        public final Builder setTitleId(int nativeHeadline) {
            this.titleId = nativeHeadline;
            return this;
        }

        @NonNull
        public final Builder setTextId(int nativeTextId) {
            this.textId = nativeTextId;
            return this;
        }

        @NonNull
        public final Builder setFrameId(int nativeMediaViewId) {
            this.frameId = nativeMediaViewId;
            return this;
        }

        @NonNull
        public final Builder setIconId(int imgId) {
            this.iconId = imgId;
            return this;
        }


        /**
         * These getters take the builder as an argument rather than reading this, matching how the
         * LayoutHolder constructor calls them.
         */
        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getTextId(Builder builder) {
            return builder.textId;
        }

        public static int getFrameId(Builder builder) {
            return builder.frameId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getBadgeId(Builder builder) {
            return builder.badgeId;
        }


        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }
    }
}
