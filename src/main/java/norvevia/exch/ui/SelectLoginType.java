/*
 * Lists two login methods and opens the login screen for the one tapped.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.trade.lthj.link.Lthjlink;

import java.util.ArrayList;
import java.util.HashMap;

import lthj.exchangestock.NineGridActv;

public class SelectLoginType extends Activity implements
		AdapterView.OnItemClickListener{
	
	private void fillList(ListView listView) {
		ArrayList arraylist = new ArrayList();
		String titles[] = { "快速登录", "通信密码登录"};
		for (int i = 0; i < titles.length; i++) {
			HashMap hashmap = new HashMap();
			hashmap.put("ItemTitle", titles[i]);
			arraylist.add(hashmap);
		}

		// SimpleAdapter copies each map's ItemTitle value into the ItemTitle view of its row.
		SimpleAdapter simpleadapter = new SimpleAdapter(this, arraylist, Lthjlink.getLayoutxct_lthj_informationlist(), new String[] { "ItemTitle" }, new int[] { Lthjlink.getIdxct_lthj_ItemTitle() });
		listView.setAdapter(simpleadapter);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(Lthjlink.getLayoutxct_lthj_information());
		this.setTitle("选择登录方式");
		ListView listView = (ListView) findViewById(Lthjlink.getIdxct_lthj_MyListView());
		listView.setOnItemClickListener(this);
		fillList(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The mode is the list position plus one, so the first entry gives 1 and the second 2.
		 // The order of titles in fillList therefore fixes the mode numbers.
		 NineGridActv.instance.openLoginActivity(position + 1);
		
	}
}
