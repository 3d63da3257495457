/*
 * Keeps a row of indicator dots in step with a ViewPager. A disabled dot marks the selected page:
 * on each selection the new page's dot is disabled, the previous one is re-enabled, and the
 * position is written into the AtomicInteger shared with the caller.
 */
package com.zalvifen.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * ads页pager改变被选择item后事件监听器
 */
public class AdsPageChangeListener implements ViewPager.OnPageChangeListener
{
   
    private LinearLayout dotsContainer;
	
	private int currentPosition;
	
	private AtomicInteger selectedIndex;
	
	public AdsPageChangeListener (LinearLayout dotsContainer ,AtomicInteger indexHolder) {
        this.dotsContainer = dotsContainer;
        if ( dotsContainer != null ){
           // Page 0 starts out selected, so its dot starts disabled; the container must already
           // hold at least one child when the listener is built.
           dotsContainer.getChildAt(0).setEnabled(false);
        }
        this.selectedIndex = indexHolder ;
	}
		
	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		

	}

	@Override
	public void onPageSelected(int position)
	{
		
		if ( dotsContainer != null ){
		   selectedIndex.set(position);
		   View dot = dotsContainer.getChildAt(position);
           if ( dot != null ){
              dot.setEnabled(false);
           }
           // currentPosition starts at 0 to match the dot disabled in the constructor; a position
           // with no child dot still updates the shared index.
           View currentDop = dotsContainer.getChildAt(currentPosition);
           if ( currentDop != null ){
              currentDop.setEnabled(true);
           }
           currentPosition = position;
		}
		
	}

}
