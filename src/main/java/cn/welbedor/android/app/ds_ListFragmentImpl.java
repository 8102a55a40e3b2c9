/*
 * Left-hand category list that drives the subcategory list beside it. onCreate turns each entry of
 * the static LeftMent_list into a FootballPlayer row: the entry's value becomes the name, and its
 * key is stored in imageResourceId. A tap maps the row position to that key and passes it to the
 * ds_ListFragmentSelf in fragment2, which rebuilds its list. The tap then records the selected row
 * and invalidates the adapter so the highlight moves. Row order follows LeftMent_list's key
 * iteration order, which ds_ListFragmentSelf also uses to choose its first category.
 */
package cn.welbedor.android.app;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("NewApi")
public class ds_ListFragmentImpl extends ListFragment {
	private static final String TAG = "ListFragmentImpl";
	
	private FragmentManager manager;
	private FragmentTransaction transaction;

	private ListView selfList; 
	/**
	 * Index in this list equals adapter position; imageResourceId carries the category key, not a
	 * drawable.
	 */
	public ArrayList<FootballPlayer> listDatas = new ArrayList<FootballPlayer>();
	public  OnelistAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		return inflater.inflate(R.layout.list_fragment_impl, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		Category_MainActivity.leftMenu.LeftMent_list.size();
        // For example, keys iterated as 5 then 7 give row 0 key 5 and row 1 key 7.
        for(Iterator<Integer> x = Category_MainActivity.leftMenu.LeftMent_list.keySet().iterator();x.hasNext();){
        	FootballPlayer footballPlayer = new FootballPlayer();	        	
        	Integer s = x.next();
        	footballPlayer.name = Category_MainActivity.leftMenu.LeftMent_list.get(s);
            footballPlayer.imageResourceId = s.intValue();
            listDatas.add(footballPlayer);    
            continue;
        }

        adapter = new OnelistAdapter();
		setListAdapter(adapter);

		
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {	
		String Name = "";
		int nPositionId;
		Category_MainActivity.leftMenu.LeftMent_list.keySet();
		Iterator<Map.Entry<Integer, String>> it = Category_MainActivity.leftMenu.LeftMent_list.entrySet().iterator(); 
        while (it.hasNext())
        {
           Map.Entry<Integer, String> entry = it.next();
           Name += entry.getValue();
        }
         // Converts the clicked position into the category key that the right-hand list is matched
         // against.
         nPositionId = listDatas.get(position).imageResourceId;

         // fragment2 must hold a ds_ListFragmentSelf; a null result or another type throws here.
         ds_ListFragmentSelf details = (ds_ListFragmentSelf) getFragmentManager().findFragmentById(R.id.fragment2);      
         details.SetListMenuIndex(nPositionId);
	
         adapter.setSelectedPosition(position);  
         // Invalidating rebuilds all rows, so the old row loses its white background and the new
         // one gains it.
         adapter.notifyDataSetInvalidated();      
	}
	
	private class OnelistAdapter extends BaseAdapter{  
		PlayerViewHolder holder;
        LinearLayout buttonLayout = null; 
        /**
         * -1 means no row has been clicked yet.
         */
        private int selectedPosition = -1;
	
        public int getCount() {  
            return listDatas.size();  
        }   
  
        public FootballPlayer getItem(int position) {  
            return listDatas.get(position);  
        }  
  
        /**
         * Every row reports id 0, so clicks are resolved by position only.
         */
        public long getItemId(int position) {  
            return 0;  
        }  
       
        public void setSelectedPosition(int position) {
        	selectedPosition = position;
        }
        /**
         * Inflates a fresh row on every call without reusing convertView, and marks the position
         * as checked in the list view.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {  
	        @SuppressWarnings("deprecation")
			final ListView listView = getListView();	        		
	        // 将该列设置为选中效果 
			listView.setItemChecked(position, true);
	        View rowView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.one_textview, null);
	
	        holder = new PlayerViewHolder();
	        holder.name = (TextView) rowView.findViewById(R.id.txtName);
	        holder.buttonLayout = (LinearLayout) rowView.findViewById(R.id.LinearLayoutButton);
	        buttonLayout = holder.buttonLayout;
	        
	        // For example, with selectedPosition 2, row 2 is white and every other row is
	        // transparent.
	        if (selectedPosition == position) {
	     	   buttonLayout.setBackgroundColor(Color.WHITE);
	        }
	        else {
	     	   buttonLayout.setBackgroundColor(Color.TRANSPARENT);
	        }
	        
			// Row 0 is white until the first click, matching the category shown first on the right.
			// After that, only selectedPosition decides the highlight.
			if (selectedPosition == -1 && position == 0) {
				buttonLayout.setBackgroundColor(Color.WHITE);
			}
		        rowView.setTag(holder);
		        holder.name.setText(getItem(position).name);
		        return rowView;
        }
 	}
	

	public class FootballPlayer {
		public String name;
		public int imageResourceId;
	}

	private static class PlayerViewHolder{
		public TextView name;
		LinearLayout buttonLayout;
	}
	

}
