/*
 * Shows bank transfer instructions for the product passed in the "priceinfo" extra, highlighting
 * the amount in blue, and offers a hotline button that dials the service number. Leaving through
 * onExitActivity opens QcPayTypeActivity before the base exit logic runs.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brinora.Model.PayProduct;
import com.brinora.R;

public class QcBankTransferActivity extends QcBaseActivity{
	protected TextView m_txtPay;
	protected PayProduct priceinfo;
	
	protected Button m_btnService;
	protected int value = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_transfer_layout);
        
        // The intent must carry a PayProduct under "priceinfo"; nothing here handles missing
        // extras or a missing entry.
        priceinfo =(PayProduct)getIntent().getExtras().getSerializable("priceinfo");
        m_txtPay = (TextView)findViewById(R.id.text_paytext);
        String paytext="尊敬的用户：\n     请将"+priceinfo.price+"元充值费汇入下列银行账户\n\n开户行：交通银行上海市静安支行\n账    号：000000000000000000000\n" +
        		"行    号：000000000000\n账户名：示例账户中心\n\n温馨提示：为了您让你的汇款得到及时处理，请您汇款完成后拨打客服电话确认！";
        SpannableString ss =new SpannableString(paytext); 
		// 金额部分标为蓝色
		ss.setSpan(new ForegroundColorSpan( Color.BLUE), 14,(int)15+priceinfo.getPriceString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		m_txtPay.setText(ss); 
        m_btnService = (Button) findViewById(R.id.btnHfservice);
        String showText = "服务热线:"+this.getResources().getString(R.string.service_num);
		SpannableString sp = new SpannableString(showText);
		// Index 5 skips the four-character label and its colon, so only the number from
		// R.string.service_num is coloured.
		sp.setSpan(
				new ForegroundColorSpan(Color.rgb(0xd7, 0x14, 0x40)), 
				5, showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_btnService.setText(sp);
		m_btnService.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					startActivity(callIntent);				
				} catch (Exception e) {
					Toast.makeText(QcBankTransferActivity.this, "您的设备无法呼出电话", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	@Override
	public void onUpdateData(Object data, int nRequestType) {
	}
	@Override
	public void onExitActivity() {
		// Starts the pay-type screen first, then calls the base implementation.
		Intent intent = new Intent();
		intent.setClass( QcBankTransferActivity.this, QcPayTypeActivity.class);
		startActivity(intent);
		super.onExitActivity();
	}
	
}
