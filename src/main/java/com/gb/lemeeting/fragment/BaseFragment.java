/*
 * Base class for fragments. onCreate takes the conference event handler and the data center from
 * the ConfCenter singleton and stores them in protected fields, so subclasses can use them only
 * after super.onCreate has run.
 */
package com.gb.lemeeting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.IUIConfEvent;
import com.gb.lemeeting.center.LMDataCenter;

public abstract class BaseFragment extends Fragment {
	
	protected IUIConfEvent confEvent;
	protected LMDataCenter dataCenter = null;
	
	protected View parentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		confEvent = ConfCenter.getInstance().getUiConfEvent();
		dataCenter = ConfCenter.getInstance().getDataCenter();
	}

	public abstract String titleString();
}
