/*
 * Parses an orders reply whose top-level keys each map to an order object, keeping the last
 * accepted order in scalar fields and, in list modes, per-order maps keyed by numeric order
 * number. The caller sets nIndex first: 1, 2 or 3 clear the maps, fill them and
 * SortOrder_jsonresult, then sort that list ascending; other values only refresh the scalar fields
 * and ProInfo1/ProInfo2. Orders with no line items or with status "cart" are skipped, and
 * parseRecvString returns false whatever happens.
 */
package cn.welbedor.android.app.message;

import cn.welbedor.android.app.internet.control.J_MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IC_MyOrderInfo extends IC_Message {
	
	/**
	 * Line-item title to commerce_product value, rebuilt for each accepted order, so after parsing
	 * it holds the last order's items.
	 */
	public Map<String, String> ProInfo1=null;
	/**
	 * One single-entry map per line item, quantity to unit price, rebuilt per accepted order like
	 * ProInfo1.
	 */
	public List<Map<String, String>> ProInfo2=null;
	public String Order_number;
	public String Order_Date;
	public String Order_payment;
	public List<String> listProductItemID;
	/**
	 * Order number to a single-entry map from created value to formatted total; filled only in
	 * modes 1–3, as are the next three maps.
	 */
	public HashMap<Integer, Map<String, String>> AllOrder_ID = new HashMap<Integer, Map<String, String>>() ;
	public HashMap<Integer, Map<String, String>> AllOrder_StatusID = new HashMap<Integer, Map<String, String>>() ;
	/**
	 * Order number to the quantity/price map of that order's first line item.
	 */
	public HashMap<Integer, Map<String, String>> AllOrder_ProInfo1 = new HashMap<Integer, Map<String, String>>() ;
	public HashMap<Integer, Map<String, String>> AllOrder_ProInfo2 = new HashMap<Integer, Map<String, String>>() ;
	/**
	 * Accepted order numbers, one per order, sorted ascending once parsing ends.
	 */
	public List<Integer> SortOrder_jsonresult = new ArrayList<Integer>() ;
	public String PayMentStatus;
	/**
	 * Mode selector read by GetAllOrderInformation; only 1, 2 and 3 enable the per-order maps and
	 * the sort.
	 */
	public int nIndex;
	public IC_MyOrderInfo() {
		super("2014090906");
	}
	
    public IC_MyOrderInfo(J_MessageCallback mCallback) {
        super("2014090906",mCallback);
    }

	@Override
	public String toSendString() {
		return "";
	}

	@Override
	public boolean parseRecvString(String rtnStr) {
		GetAllOrderInformation(rtnStr,"orderID");
		return false;
	}
	void GetAllOrderInformation(String rtnStr,  String order_id){

        try {

            // Modes 1–3 start from empty maps, so after a list-mode parse they reflect only this
            // reply.
            if (nIndex == 3 || nIndex == 2 || nIndex == 1) {
                AllOrder_ID.clear();
                AllOrder_StatusID.clear();
                AllOrder_ProInfo1.clear();
                AllOrder_ProInfo2.clear();
                SortOrder_jsonresult.clear();
            }
            // A reply of exactly "[]" means no orders and returns at once, leaving the
            // just-cleared maps empty.
            if (rtnStr.equals("[]")) {

                return;
            } else {
                // Keys come in whatever order JSONObject's iterator yields, so the id list is
                // sorted afterwards rather than used as read.
                JSONObject jsonFather7 = new JSONObject(rtnStr);
                Iterator<String> keys = jsonFather7.keys();
                // Re-created on each parse; it gathers line-item ids across all accepted orders.
                listProductItemID = new ArrayList<String>();
                while (keys.hasNext()) {

                    String key_order_id = keys.next();
                    JSONObject jsonFather = jsonFather7.getJSONObject(key_order_id);
                    JSONArray commerce_line_items = jsonFather.getJSONArray("commerce_line_items");
                    commerce_line_items = jsonFather.optJSONArray("commerce_line_items");
                    if (commerce_line_items.length() != 0) {
                        PayMentStatus = jsonFather.getString("status");
                        if (!PayMentStatus.equals("cart")) {
                            Order_number = jsonFather.getString("order_id");
                            Order_Date = jsonFather.getString("created");
                            Order_payment = jsonFather.getString("commerce_order_total_formatted");
                            if (nIndex == 3 || nIndex == 2 || nIndex == 1) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(Order_Date, Order_payment);
                                // Integer.valueOf throws NumberFormatException for a non-numeric
                                // order_id; that is not a JSONException, so the catch below does
                                // not stop it.
                                AllOrder_ID.put(Integer.valueOf(Order_number), map);
                                Map<String, String> map2 = new HashMap<String, String>();
                                map2.put(PayMentStatus, PayMentStatus);
                                AllOrder_StatusID.put(Integer.valueOf(Order_number), map2);
                            }
                            JSONObject field_spec2_ = jsonFather.getJSONObject("commerce_line_items_entities");

                            ProInfo1 = new HashMap<String, String>();
                            ProInfo2 = new ArrayList<Map<String, String>>();

                            for (int i = 0; i < commerce_line_items.length(); i++) {
                                Map<String, String> ProInfo22 = new HashMap<String, String>();
                                String ProductID = commerce_line_items.get(i).toString();
                                System.out.println("购物车ProductID =" + ProductID);
                                listProductItemID.add(ProductID);
                                // Line-item ids index commerce_line_items_entities; e.g. items
                                // [12, 15] are looked up under the keys "12" and "15".
                                JSONObject item_4 = field_spec2_.getJSONObject(ProductID);
                                String szNumber = item_4.getString("quantity");
                                System.out.println("购物车数量=" + szNumber);
                                String PictureID = item_4.getString("commerce_product");
                                String ProName = item_4.getString("line_item_title");
                                item_4.getString("commerce_total_formatted");
                                String Price = item_4.getString("commerce_unit_price_formatted");
                                ProInfo1.put(ProName, PictureID);
                                ProInfo22.put(szNumber, Price);

                                ProInfo2.add(ProInfo22);
                                // In modes 1–3 the break stops after the first line item, so each
                                // order adds one id to SortOrder_jsonresult and ProInfo1 and
                                // ProInfo2 keep that item alone.
                                if (nIndex == 3 || nIndex == 2 || nIndex == 1) {
                                    AllOrder_ProInfo1.put(Integer.valueOf(Order_number), ProInfo22);
                                    AllOrder_ProInfo2.put(Integer.valueOf(Order_number), ProInfo1);

                                    HashMap<Integer, Map<String, String>> AllOrder_ProInfo25 = new HashMap<Integer, Map<String, String>>();
                                    AllOrder_ProInfo25.put(Integer.valueOf(Order_number), ProInfo22);
                                    SortOrder_jsonresult.add(Integer.valueOf(Order_number));
                                    break;
                                }
                            }
                        }
                    }
                }


            }
            if (nIndex == 3 || nIndex == 2 || nIndex == 1) {
                // Bubble sort: each pass carries the largest remaining number to the end; e.g.
                // [105, 98, 120] becomes [98, 105, 120] after one swap in the first pass.
                for (int i = 0; i < SortOrder_jsonresult.size() - 1; i++) {
                    for (int j = 1; j < SortOrder_jsonresult.size() - i; j++) {
                        if (SortOrder_jsonresult.get(j - 1).compareTo(SortOrder_jsonresult.get(j)) > 0) {
                            Integer a = SortOrder_jsonresult.get(j - 1);
                            SortOrder_jsonresult.set(j - 1, SortOrder_jsonresult.get(j));
                            SortOrder_jsonresult.set(j, a);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A JSONException is logged and stops parsing, leaving fields and maps as far as they
            // were filled.
            e.printStackTrace();
        }
    }
    }
