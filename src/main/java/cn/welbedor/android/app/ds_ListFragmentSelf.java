/*
 * Right-hand subcategory list plus a cart request path that decides how a product list is opened.
 * onCreate fills list with the map_list_2 entries of the first LeftMent_list key. SetListMenuIndex
 * empties list in place and refills it for another key. Because the adapter holds that same list
 * object, notifyDataSetChanged is enough to redraw. A tap records the row and opens
 * IC_Product_CategoryActivity with its tid. Cart messages go out through deliver(), come back in
 * onCallback and are acted on in handler, where OpenActivity uses Gouwuche.CartStatus to choose
 * between updating the order and opening the list.
 */
package cn.welbedor.android.app;

import android.support.v4.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.welbedor.android.app.common.IC_MyInfoMessage;
import cn.welbedor.android.app.database.J_SharePrefrenceManager;
import cn.welbedor.android.app.internet.control.J_MessageCallback;
import cn.welbedor.android.app.message.IC_BuyCarMessage;
import cn.welbedor.android.app.message.IC_Message;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ds_ListFragmentSelf extends ListFragment implements J_MessageCallback{
	private static final String TAG = "ListFragmentImpl";
	/**
	 * Counter read by getIndexID, which returns the current value and then increments it, so the
	 * first call gives 0.
	 */
	private int TotalValue=0;
	private String Item;
	private String nIndex_tid;
	private int nIndex_sel;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> list;
	private int n_sh_left_nIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");	
		// Each view creation resets the selected row to 0 and clears the last tid.
		nIndex_tid = "";
		nIndex_sel = 0;
		return inflater.inflate(R.layout.list_fragment_self, container, false);
	}
    public static ds_ListFragmentSelf newInstance(int index) {
    	ds_ListFragmentSelf details = new ds_ListFragmentSelf();

		Bundle args = new Bundle();
		args.putInt("index", index);
		details.setArguments(args);

		return details;
    }
    
    public int getShownIndex() {
    	return getArguments().getInt("index", 0);
    }

    public void SetListMenuIndex(int nPositionId) {
    	configureListViewChange(nPositionId);
    }
    
    public int getIndexID() {
        return TotalValue++;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// SimpleAdapter binds from and to by position, so only "title" is shown in text2; "tid"
		// stays in each map for OpenNewActivity.
		String[] from = { "title", "tid"};
		int[] to = {R.id.text2};	
		super.onCreate(savedInstanceState);
		
		// getSimpleData stores its result in the list field, so the adapter and
		// configureListViewChange work on the same object.
		adapter = new SimpleAdapter(getActivity(), getSimpleData(),
				R.layout.two_textview, from, to);
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
        nIndex_sel = position;
		OpenNewActivity();
	}

	private List<Map<String, Object>> getSimpleData() {
		list = new ArrayList<Map<String, Object>>(); 
		// nIndex starts at 0, so the first key is always taken and the loop breaks after it.
		// map_list_2 must contain that key, or m is null and keySet throws.
		int nIndex = 0;
		Set<Integer> keyset = Category_MainActivity.leftMenu.LeftMent_list.keySet();
		
		for(Iterator<Integer> x = keyset.iterator();x.hasNext();){
        	Integer Tid = x.next();
        	if (nIndex > 0) {
        		nIndex -= 1;
        		continue;
        	}else {
        		 Map<Integer, String> m = Category_MainActivity.map_list_2.get(Tid);
        		 Map<String, Object> map = new HashMap<String, Object>();
        		 Set<Integer> set1 = m.keySet();
        		 // One row map per subcategory, e.g. {12:"A", 13:"B"} yields two rows, titled A
        		 // and B, with tids 12 and 13.
        		 for(Integer s1 : set1){        			 
        			map.put("title", m.get(s1));	        			
        		    map.put("tid", s1);
        			list.add(map);
        			map = new HashMap<String, Object>();
        		 } 
        		 break;
        	}
		}
          
		return list;
	}
	
	private void configureListViewChange(int nPositionId) {
	       // Entries are removed through the iterator instead of replacing the list, because the
	       // adapter keeps a reference to this exact list.
	       Iterator<Map<String, Object>> ite = list.iterator();
	       while(ite.hasNext()){
	    	    Map<String, Object> map=ite.next();
	            ite.remove();   
	            continue;
	       }

   	    RightMenuData(nPositionId);
     	adapter.notifyDataSetChanged(); 

	}

	private void RightMenuData(int nPositionId) {
		 String szlist ="";		 	       
		 for(Iterator<Integer> x = Category_MainActivity.leftMenu.LeftMent_list.keySet().iterator();x.hasNext();){
	        	Integer Tid = x.next();
	        	
	        	// Tid is unboxed, so keys are compared by value; if no key matches, the list stays
	        	// empty.
	        	if (nPositionId == Tid) {
	        		 Map<Integer, String> m = Category_MainActivity.map_list_2.get(Tid);
	        		 Map<String, Object> map = new HashMap<String, Object>();
	        		 Set<Integer> set1 = m.keySet();
	        		 for(Integer s1 : set1){
	        			 szlist += m.get(s1);
	        			 szlist += " ";
	        			 map.put("title", m.get(s1));	        			
	        		     map.put("tid", s1);
	        			 list.add(map);
	        			 map = new HashMap<String, Object>();
	        		 } 
	        		 break;
	        	}

		}
}
	
	private void sendMessage(boolean bResult) {		
		final IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(this);
		String uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);    	
    	if (bResult) { 
    		mIc_BuyCarMessage.nIndex = 3;
        	mIc_BuyCarMessage.httpType = 0;
        	mIc_BuyCarMessage.mark = 3;
    		  try {			  
    			  // URLEncoder.encode turns "<>" into "%3C%3E" so the operator can travel in the
    			  // query string.
    			  String urli = "http://app.shop.example/app/cart.json?filter[status]=checkout_review&filter_op[status]="+URLEncoder.encode("<>", "utf-8");		
    			  mIc_BuyCarMessage.mUrl = urli;
    		  }catch (Exception e) {
    				
    		  }
		}
    	       mIc_BuyCarMessage.deliver();	
	}
	private void ChangeOrderStatus() {
		final IC_BuyCarMessage mIc_BuyCarMessage = new IC_BuyCarMessage(this);
		String uid = J_SharePrefrenceManager.getLoginUid(IC_MyInfoMessage.mMyInfoMessage.loginName);    	
    	// The order id comes from Gouwuche.gOrderId, which the index-3 success path in onCallback
    	// sets; that response has to arrive first.
    	mIc_BuyCarMessage.httpType = 4;
    	mIc_BuyCarMessage.nIndex = 1002;
        mIc_BuyCarMessage.mark = 3;
        mIc_BuyCarMessage.mUrl = "http://app.shop.example/app/order/" + ds_ListFragmentActivity.Gouwuche.gOrderId + ".json";  
        mIc_BuyCarMessage.deliver();		
	}
	@Override
	public boolean onCallback(IC_Message msg) {
		String code=msg.getBusinessCode();
		String errorCode=msg.getErrorcode();
		// On success, index 3 stores the cart count and order id and goes through OpenActivity;
		// any other index opens the product list. A failure posts HTTP_FAIL_Code_in, and the
		// handler shows its return message.
		if("2014082215".equals(code)){
			  final IC_BuyCarMessage mIc_BuyCarMessage = (IC_BuyCarMessage) msg;
			  if("0000000000".equals(errorCode)){
				if (mIc_BuyCarMessage.nIndex == 3) {
					ds_ListFragmentActivity.Gouwuche.nTotalValue = mIc_BuyCarMessage.nGouwucheCount;
					ds_ListFragmentActivity.Gouwuche.gOrderId = mIc_BuyCarMessage.order_id;
					handler.sendEmptyMessage(HTTP_SUCCUSS_Code_in);	
				}else {
					handler.sendEmptyMessage(HTTP_CHANGE_CART_Code_in);
				}
				
			  }else{
				 handler.obtainMessage(HTTP_FAIL_Code_in,mIc_BuyCarMessage.getReturnMessage()).sendToTarget();
			  }
		}	
		return false;
	}

	public static final int HTTP_SUCCUSS_Code_in = 10000;
	public static final int HTTP_FAIL_Code_in = 10001;
	public static final int HTTP_CHANGE_CART_Code_in = 10002;
	
    public Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
            case HTTP_SUCCUSS_Code_in:
          	  OpenActivity();
                break;
            case HTTP_CHANGE_CART_Code_in:
            	OpenNewActivity();
                break;
            case HTTP_FAIL_Code_in:
            	// After the fragment detaches, getActivity() returns null, so the toast is
            	// skipped; it is also skipped when no return message was attached.
            	if (getActivity() != null && msg.obj != null) {
            		Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
            	}
                break;
            }
            super.handleMessage(msg);
        }
    };

	public void OpenActivity() {
		// "checkout_checkout" triggers the order update, whose success (index 1002) reaches
		// OpenNewActivity through HTTP_CHANGE_CART_Code_in. Any other status opens the list
		// directly, and a null status does nothing.
		if (ds_ListFragmentActivity.Gouwuche.CartStatus != null) {
			if(ds_ListFragmentActivity.Gouwuche.CartStatus.equals("checkout_checkout")) {
				 ChangeOrderStatus();
			}else {
				OpenNewActivity();
			}
		}
	}
	
	public void OpenNewActivity() {
		 Map<String, Object> map;
		 // Uses the last tapped position (0 by default); an empty list makes get throw. The tid is
		 // turned into text, e.g. Integer 12 becomes "12".
		 map = list.get(nIndex_sel);  
		 Set<String> set = map.keySet();
		 for (String string : set) {
			 nIndex_tid = map.get("tid").toString();
			 
		}

     	Intent intent = new Intent(getActivity(), IC_Product_CategoryActivity.class);
     	Bundle bundleData = new Bundle();
     	bundleData.putString("nIndex_tid", nIndex_tid);
     	intent.putExtras(bundleData);
     	startActivity(intent);
	}

}
