/*
 * A splash screen that waits two seconds on a background thread, then starts NineGridActv with a
 * copy of the launching intent's extras and finishes itself.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.trade.lthj.link.Lthjlink;

public class TradeStock extends Activity implements Runnable{

	Intent launchIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		launchIntent = this.getIntent();
		setContentView(Lthjlink.getLayoutxct_lthj_splash());
		new Thread(this).start();
	}
	
    /**
     * The new intent is not stored, so the extras forwarded remain those of the first launch.
     */
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	public void run(){
		try {
			// Keep the splash screen up briefly, then hand the launch extras on
			Thread.sleep(2000);	
			Intent ii = new Intent();
			ii.putExtras(launchIntent);
			ii.setClass(TradeStock.this,NineGridActv.class);
			startActivity(ii);	
			finish();
		} catch (Exception e) {
		}
	}	
}
