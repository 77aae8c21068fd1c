/*
 * Draws a row of five star images and fills the first few of them to show a rating.
 */
package com.afollestad.materialdialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.util.NetUtils;

import com.apprecommend.R;

public class StarLeveView extends LinearLayout{
	
	public StarLeveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint("NewApi") public StarLeveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StarLeveView(Context context) {
		super(context);
	}
	
	/**
	 * Rebuilds the row each call. A rating of 0 is treated as 5, so it shows full stars, a value
	 * above 5 fills every star, and a negative value fills none. For example, 3 gives three
	 * selected stars and two plain ones, each 18dp square with 2dp side padding.
	 */
	public void setRating(int num){
		removeAllViews();
		if(num == 0)
			num = 5;
		for(int i=0; i<5; i++ ){
			ImageView image = new ImageView(getContext());
			image.setPadding(NetUtils.dip2px(getContext(), 2), 0, NetUtils.dip2px(getContext(), 2), 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(NetUtils.dip2px(getContext(), 18), NetUtils.dip2px(getContext(), 18));
			if(i < num)
				image.setImageResource(R.drawable.recom_star_sel);
			else
				image.setImageResource(R.drawable.recom_star_nor);
			addView(image, params);
		}
	}

}
