/*
 * Builds a themed dialog from a layout holding a heading, OK and cancel buttons and a list of
 * selectable items. Callers set fields on the nested Builder and then call create(), which
 * inflates the layout and wires the listeners; the returned dialog is not shown until the caller
 * shows it. A list item click, and an OK press when a positive listener is set, both call the
 * positive listener and then report "tag,msg" to MyListener.refreshActivity, where msg holds the
 * text of the last clicked item.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welbedor.android.app.adapter.ItemAdapter;
import cn.welbedor.android.app.fragment.MyListener;

public class MyDialog extends Dialog{

	/**
	 * Static, so every dialog shares it: each create() points it at the newest dialog's heading
	 * view.
	 */
	static TextView Title;
	View cancelbtn;
	Context context;
	View okbtn;
	

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	public MyDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		private String szTitle;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Stays null until a list item is clicked, so pressing OK first reports "tag,null"; with
		 * tag "area" and item text "B" the report is "area,B".
		 */
		String msg=null;
		String tag;
		ItemAdapter adapter;
		MyListener myListener;
	
		public Builder(Context context,MyListener mylistener,String szTxt ) {
			this.context = context;
			myListener = mylistener;
			// This constructor text, not the title setters, is what create() writes into the
			// heading.
			this.szTitle = szTxt;
		}
		public void setTag(String tag){
			this.tag = tag;
		}
		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		public Builder setAdapter(ItemAdapter adapter) {
			this.adapter = adapter;
			return this;		
		}
		public Builder setListView(ListView listView){
			return this;
			
		}

		public Builder setMessage(int message) {
			// getText returns a CharSequence, so the cast needs the resource to be unstyled text.
			this.message = (String) context.getText(message);
			return this;
		}
		
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		public Builder setContentView(View v) {
			
			return this;
		}
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;

			return this;
		}
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;

			return this;
		}
		private void Cancel(){
			
		}
		

		public MyDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme appDialog
			final MyDialog dialog = new MyDialog(context,R.style.dialog);
			// Inflated without a parent; its width and height come from the LayoutParams passed to
			// addContentView next.
			View layout = inflater.inflate(R.layout.activity_wyp_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the confirm button
			Title = (TextView)layout.findViewById(R.id.textView1);
			Title.setText(szTitle);
			// Whether the text was set decides if the button stays visible; the button gets a
			// click handler only when a listener was given as well.
			if (positiveButtonText != null) {
				if (positiveButtonClickListener != null) {
					layout.findViewById(R.id.okbtn)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
									// Runs after the caller's listener; this handler does not
									// dismiss the dialog itself.
									myListener.refreshActivity(tag+","+msg);
									
								
								}
								
								
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.okbtn).setVisibility(View.GONE);
			}
			
			// set the cancel button
			if (negativeButtonText != null) {
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.cancelbtn)
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
									
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.cancelbtn).setVisibility(
						View.GONE);
			}
			// Any exception while wiring the list, such as a layout without item_listview, is
			// printed and the dialog is still returned.
			try{
				ListView lv = (ListView) layout.findViewById(R.id.item_listview);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.e("onItemClick", ""+position);
						// The clicked item's text is kept in the builder for later OK presses; the
						// position goes to the adapter and notifyDataSetChanged redraws the rows.
						msg = adapter.getItem(position).toString();
						adapter.setPosition(position);
						adapter.notifyDataSetChanged();
						// A list click acts as OK, so a positive listener must be set whenever the
						// list is used; this runs long after create(), outside its try.
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
						myListener.refreshActivity(tag+","+msg);
					}
					
				});
			}catch(Exception e){
				e.printStackTrace();
			}

			
					
			dialog.setContentView(layout);
			return dialog;
		}
		
	}
}
