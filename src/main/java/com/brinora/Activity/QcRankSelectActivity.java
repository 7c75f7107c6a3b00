/*
 * Lets the user pick a market, a column and a sort direction for a ranking, then returns them with
 * result code 3 as the extras "market", "column" and "direct". Spinner positions index into
 * listMarket and listColumn, whose labels come from QcStockUtils, and initRankSelect presets the
 * spinners from the launching intent. Exiting returns result code 4 with no extras.
 */
package com.brinora.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinora.QcStockUtils;
import com.brinora.R;

public class QcRankSelectActivity extends QcBaseActivity {

	private Button      m_btnDone;
	private Spinner     m_spinnerMarket;
	private Spinner     m_spinnerColumn;
	private Spinner     m_spinnerDirect;
	private TextView    m_textTitle;
	/**
	 * Position i in the market spinner maps to listMarket[i], and the same array is passed to
	 * QcStockUtils.getMarketName for the labels. Reordering the array therefore moves labels and
	 * codes together.
	 */
	private int[]       listMarket = {1770, 1101, 1763, 1205, 1206, 4363};
	private int[]       listColumn = {6, 17, 3, 4, 24};
	private String[]  	listDirect = {"降序", "升序"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rankselect_layout);

		m_btnDone = (Button) findViewById(R.id.button_ok);
		m_btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent retIntent = new Intent();
				
				Bundle data = new Bundle();
				
				// Assumes the label arrays returned by QcStockUtils are the same length as
				// listMarket and listColumn, so every selectable position has a code.
				int nSelMarket = listMarket[m_spinnerMarket.getSelectedItemPosition()];
				data.putInt("market", nSelMarket);
				int nSelColumn = listColumn[m_spinnerColumn.getSelectedItemPosition()];
				data.putInt("column", nSelColumn);
				// Position 0 is the first listDirect entry and is returned as true. Any other
				// position is returned as false.
				int nSelDirect = m_spinnerDirect.getSelectedItemPosition();
				if (nSelDirect == 0)
					data.putBoolean("direct", true);
				else
					data.putBoolean("direct", false);
				
				retIntent.putExtras(data);
				
				// set result
				QcRankSelectActivity.this.setResult(3, retIntent);
				QcRankSelectActivity.this.finish();
			}
		});
		
		m_textTitle = (TextView) findViewById(R.id.text_title);
		
		m_spinnerMarket = (Spinner) findViewById(R.id.spinner_market);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  
				android.R.layout.simple_spinner_item, QcStockUtils.getMarketName(listMarket));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spinnerMarket.setAdapter(adapter);
		
		m_spinnerColumn = (Spinner) findViewById(R.id.spinner_column);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,  
				android.R.layout.simple_spinner_item, QcStockUtils.getColumnName(listColumn));
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spinnerColumn.setAdapter(adapter1);

		m_spinnerDirect = (Spinner) findViewById(R.id.spinner_direct);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,  
				android.R.layout.simple_spinner_item, listDirect);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spinnerDirect.setAdapter(adapter2);
		
		// Must run after the adapters are set, because setSelection needs the spinners to hold
		// their items.
		initRankSelect();
	}
	
	private void initRankSelect() {
		// Requires the launching intent to have extras. The defaults 1770 and 6 are the first
		// entries of the arrays, and a code not found in them leaves that spinner at position 0.
		Bundle data = this.getIntent().getExtras();
		String strTitle = data.getString("title");
		m_textTitle.setText(strTitle);
		int nMarket = data.getInt("market", 1770);
		for(int i=0; i<listMarket.length; i++) {
			if (listMarket[i] == nMarket) {
				m_spinnerMarket.setSelection(i);
				break;
			}
		}
		
		int nColumn = data.getInt("column", 6);
		for(int i=0; i<listColumn.length; i++) {
			if (listColumn[i] == nColumn) {
				m_spinnerColumn.setSelection(i);
				break;
			}
		}
		
		// A missing "direct" extra reads as false, which selects position 1.
		boolean bDecrease = data.getBoolean("direct");
		if (bDecrease)
			m_spinnerDirect.setSelection(0);
		else
			m_spinnerDirect.setSelection(1);
	}
	
	@Override
	public void onUpdateData(Object data, int nRequestType) {
		
	}
	
	/**
	 * Result code 4 tells the caller the user left without choosing, in contrast to 3 from the
	 * done button.
	 */
	@Override
	public void onExitActivity() {
		Intent newIntent = new Intent();
		setResult(4, newIntent);
		this.finish();
	}

}
