package com.galdarix.uhome.starbox.main.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with an animation: the children of a group
 * that is being expanded fade in. It takes an AnimatedExpandableListAdapter, whose rows are its
 * "real" child rows.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 300L;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter + " must implement AnimatedExpandableListAdapter");
        }
        this.adapter = (AnimatedExpandableListAdapter) adapter;
        super.setAdapter(adapter);
    }

    /**
     * Expands the group; its rows fade in when they are first drawn.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            adapter.animatedGroup = groupPos;
        }
        return expandGroup(groupPos);
    }

    /**
     * Collapses the group (it closes at once; only opening is animated).
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        if (adapter != null && adapter.animatedGroup == groupPos) {
            adapter.animatedGroup = -1;
        }
        return collapseGroup(groupPos);
    }

    /**
     * An adapter for AnimatedExpandableListView: subclasses give their child rows through
     * getRealChildView / getRealChildrenCount.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        int animatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View row = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            if (groupPosition == animatedGroup && row != null) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(ANIMATION_DURATION);
                row.startAnimation(fade);
                if (isLastChild) {
                    animatedGroup = -1;
                }
            }
            return row;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
