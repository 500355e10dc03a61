/*
 * A RelativeLayout that can only be built from a Context, holding a reference to itself and a flag
 * that starts as true.
 */
package com.lorbeza.calendarweight;

import android.content.Context;
import android.widget.RelativeLayout;

public class GroupView extends RelativeLayout{
	private static final String TAG = GroupView.class.getSimpleName();

	private GroupView mGroupView = this;
	
	private boolean flag = true;
	
	
	public GroupView(Context context) {
		super(context);
	}


	}
