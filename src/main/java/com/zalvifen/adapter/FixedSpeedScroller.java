/*
 * Scroller that runs every scroll for one fixed duration, and can be installed into a ViewPager so
 * its page changes animate at that speed.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller {
    /**
     * Milliseconds used by both startScroll overrides; stays 500 until setDuration or
     * applyToViewPager changes it.
     */
    private int duration = 500;
    Context context;

    public FixedSpeedScroller(Context context) {
        super(context);
        this.context = context;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
        this.context = context;
    }
    
    public int getFixedDuration()
    {
    	return duration;
    }
    
    public void setDuration(int duration) {
    	this.duration = duration;
    }
    
    /**
     * Replaces the pager's private mScroller field by reflection. If the field lookup or the
     * assignment throws, the exception is caught and the pager keeps its previous scroller.
     */
    public void applyToViewPager(ViewPager viewPager, int duration) {
    	 
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            
    		setDuration(duration);
    		
            scroller.set(viewPager, this);
        } catch (Exception e) {
        	
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    	// Ignore received duration, use fixed one instead
    	super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
    	// Ignore received duration, use fixed one instead
    	super.startScroll(startX, startY, dx, dy, duration);
    }
}
