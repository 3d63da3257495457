/*
 * Drives a grid of picked repair photos that holds at most four photo cells. While fewer than four
 * bitmaps are held, one trailing placeholder cell is added after them. Bitmaps and paths are kept
 * in separate lists, and only the bitmap list decides the cell count and what each cell shows. The
 * add and clear methods, and setData, call notifyDataSetChanged so the grid redraws.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvifen.R;

import java.util.ArrayList;

public class RepairPictureAdapter extends BaseAdapter {
	Context context;
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<String> paths;
    
    public RepairPictureAdapter(Context context,ArrayList<Bitmap> bitmaps,  ArrayList<String> paths){
    	this.context = context;
    	// Empty input is swapped for a new list, so later addBitmap calls never change a caller's
    	// empty list. A non-empty list is kept by reference and stays shared with the caller.
    	if(bitmaps == null || bitmaps.size() == 0) {
    		this.bitmaps = new ArrayList<Bitmap>();
    	}else{
    		this.bitmaps = bitmaps;
    	}
    	
    	if(paths == null || paths.size() == 0) {
    		this.paths = new ArrayList<String>();
    	}else{
    		this.paths = paths;
    	}
    }
    
    public Bitmap getBitmap(int index){
    	return bitmaps.get(index);
    }
    
    /**
     * Both fields are replaced with new lists rather than cleared, so any list handed in by a
     * caller keeps its contents.
     */
    public void clear(){
    	bitmaps = new ArrayList<Bitmap>();
    	paths = new ArrayList<String>();
    	notifyDataSetChanged();
    }
    
    public void addBitmap(Bitmap bitmap){
    	bitmaps.add(bitmap);
    	notifyDataSetChanged();
    }
    
    public void addPath(String path){
    	paths.add(path);
    	notifyDataSetChanged();
    }
    
    /**
     * Redraws when a non-empty list arrives. An empty bitmap input resets the data and also
     * redraws.
     */
    public void setData(ArrayList<Bitmap> bitmaps, ArrayList<String> paths){
    	this.context = context;
    	if(bitmaps == null || bitmaps.size() == 0) {
    		this.bitmaps = new ArrayList<Bitmap>();
    		notifyDataSetChanged();
    	}else{
    		this.bitmaps = bitmaps;
    		notifyDataSetChanged();
    	}
    	
    	if(paths == null || paths.size() == 0) {
    		this.paths = new ArrayList<String>();
    	}else{
    		this.paths = paths;
    		notifyDataSetChanged();
    	}
    }
    
    public int getBitmapCount(){
    	return bitmaps.size();
    }
    
	@Override
	public int getCount() {
		// Four bitmaps fill the grid with no placeholder. Any other count adds one extra cell for
		// the placeholder, so 0 bitmaps give 1 cell and 3 bitmaps give 4.
		return bitmaps.size() != 4 ? bitmaps.size() + 1 : 4;
	}

	@Override
	public Object getItem(int position) {
		return getBitmap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is never reused.
		View v=LayoutInflater.from(context).inflate(R.layout.wuye_repair_gridview_picture, null);
		ImageView iv=(ImageView)v.findViewById(R.id.ivv);
		// With no bitmaps, the only cell is the placeholder. With exactly four, every cell is a
		// photo. For any other count, only the last cell is the placeholder and the cells before
		// it show bitmaps in list order.
		if(bitmaps.size() == 0){
			iv.setImageResource(R.drawable.house_repair_picture);
		}else if(bitmaps.size() == 4){
			iv.setImageBitmap(getBitmap(position));
		}else if(position == getCount() - 1){
			iv.setImageResource(R.drawable.house_repair_picture);
		}else{
			iv.setImageBitmap(getBitmap(position));
		}
		return v;
	}

}
