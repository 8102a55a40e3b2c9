/*
 * Backs an expandable help list where each HelpCenterModel in mList is a group and its
 * getCenterModelList() entries are that group's children. Counts and items are read from the list
 * on every call, so changes to the list show after the list view refreshes. Group ids and child
 * ids are just their positions, and hasStableIds returns false to match.
 */
package cn.welbedor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.welbedor.android.app.R;
import cn.welbedor.android.app.model.HelpCenterModel;

import java.util.ArrayList;

/**
 * Help centre: top-level categories as groups, their sub-categories as children. Each child view
 * carries its model under the tag R.id.contact_list_item_name for the click handler. The group
 * view is also rebound into the pinned header (help_list), so it is found by id, not by holder.
 */
public class MyHelpExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HelpCenterModel> mList;

	public MyHelpExpandableListAdapter(Context context, LayoutInflater mInflater,
			ArrayList<HelpCenterModel> mList) {
		this.mInflater = mInflater;
		this.mList = mList;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getCenterModelList() must not return null for any group; a group with an empty list
		// shows no children.
		return mList.get(groupPosition).getCenterModelList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getCenterModelList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is unique only within its group, since two groups both have a child 0. This
		// is why hasStableIds says false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A reused group view is filled again by id lookup rather than through a holder, because
		// the same layout is also bound into the pinned header.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group, null);
		}
		((TextView) convertView.findViewById(R.id.groupto)).setText(mList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.help_child_0, null);
		}
		HelpCenterModel model = (HelpCenterModel) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.contact_list_item_name)).setText(model.getName());
		// The model is stored under a resource-id key rather than as the plain tag, so a click
		// handler can read it back without the view's other tag getting in the way.
		convertView.setTag(R.id.contact_list_item_name, model);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
