/*
 * Single-choice dialog with three image toggles, of which at most one is shown checked; pressing
 * OK sends the choice to IC_Deliveryaddress.handler2 and closes the dialog. nIndex encodes the
 * choice: 1 for the third image, 2 for the second, 3 for the first and 0 for none, and initViews
 * starts with the third image checked. Tapping the checked image unchecks it, while tapping
 * another image checks it and clears the other two.
 */
package cn.welbedor.android.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class CustomDialog extends Dialog implements View.OnClickListener
{
	private Button okBtn,stopBtn;
	private Button cancelBtn;
	public int nIndex;
	private ImageView img_1,img_2,img_3;

	public CustomDialog(Context context)
	{
		super(context);
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//设置无标题  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_choice_dialog_layout);
		initViews();
	}

	private void initViews()
	{
		nIndex = 0;
		okBtn     	= (Button)findViewById(R.id.okButton);
		img_1       = (ImageView)findViewById(R.id.Time_ImageView1);
		img_2		= (ImageView)findViewById(R.id.Time_ImageView2);
		img_3		= (ImageView)findViewById(R.id.Time_ImageView3);
		okBtn.setOnClickListener(this);
		img_1.setOnClickListener(this);
		img_2.setOnClickListener(this);
		img_3.setOnClickListener(this);
		img_3.setImageResource(R.drawable.okorder);
		nIndex = 1;

	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
			{
			case R.id.Time_ImageView3:
				if(nIndex == 1)
				{
					img_3.setImageResource(R.drawable.chebox_noche);
					nIndex = 0;
				}
				else
				{
					img_3.setImageResource(R.drawable.okorder);
					nIndex = 1;
				}
				img_1.setImageResource(R.drawable.chebox_noche);
				img_2.setImageResource(R.drawable.chebox_noche);
				break;
			case R.id.Time_ImageView2:
				if(nIndex == 2)
				{
					img_2.setImageResource(R.drawable.chebox_noche);
					nIndex = 0;
				}
				else
				{
					img_2.setImageResource(R.drawable.okorder);
					nIndex = 2;
				}
				img_1.setImageResource(R.drawable.chebox_noche);
				img_3.setImageResource(R.drawable.chebox_noche);
				break;
			case R.id.Time_ImageView1:
				if(nIndex == 3)
				{
					img_1.setImageResource(R.drawable.chebox_noche);
					nIndex = 0;
				}
				else
				{
					img_1.setImageResource(R.drawable.okorder);
					nIndex = 3;
				}
				img_3.setImageResource(R.drawable.chebox_noche);
				img_2.setImageResource(R.drawable.chebox_noche);
				break;
			case R.id.okButton:
		
				Message msg = new Message();
				msg.what = 1;
				// The choice travels as message what 1 with "flags" in its data bundle, so
				// handler2 must already exist when OK is pressed.
				msg.getData().putInt("flags", nIndex);
				IC_Deliveryaddress.handler2.sendMessage(msg);
				dismiss(); 
				break;
			}
		
	}//end_onClick
	
	@Override  
    protected void onStop() {  
        Log.d("TAG", "+++++++++++++++++++++++++++");

    }

}
