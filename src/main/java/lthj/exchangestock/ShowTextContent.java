/*
 * Displays a title and body taken from the launching intent's "title" and "content" extras, using
 * a fixed title when none or an empty one is given.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvodor.stock.trade.Logger;
import com.trade.lthj.link.Lthjlink;

public class ShowTextContent extends Activity {
    /** Called when the activity is first created. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Lthjlink.getLayoutxct_lthj_informationdata());
        Intent myIntent = getIntent();
        Bundle bd = myIntent.getExtras();
        String title = bd.getString("title");
        if(title == null || "".equals(title)) {
        	title = "提示";
        }
        setTitle(title);
        String content = bd.getString("content");
        TextView ins = (TextView) findViewById(Lthjlink.getIdxct_lthj_informationcontent());
        ins.setText(content);
    }
    
    /**
     * Back finishes the screen. Every key is reported as handled, and false is returned only if
     * finishing throws.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    try{
			if (KeyEvent.KEYCODE_BACK == keyCode) {
	    		this.finish();
			}		
			return true;	
		}catch(Exception e){
			Logger.log("---ShowTextContent--onKeyUp-e="+e);
			return false;
		}
	} 
    
    /**
     * Key releases are all consumed as well.
     */
    public boolean onKeyUp(int keycode, KeyEvent event) {
    	return true;
    }
}
