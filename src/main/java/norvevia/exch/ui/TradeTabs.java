package norvevia.exch.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.trade.lthj.link.Lthjlink;

/**
 * The three-tab screens of the frame (entrust, query, transfer): a TabHost whose tabs are switched
 * by the radio buttons radio_button0..2 of main_radio. Tab 0 shows the screen's own form
 * (linearLayoutTab1), tabs 1 and 2 host the given activities. Checking a radio button shows its
 * tab, makes the tab's activity the frame's current one and tells the screen (Host), which loads
 * what the tab shows.
 */
final class TradeTabs {
	private TradeTabs() {
	}

	/** A screen told when one of its tabs is shown by its radio button. */
	interface Host {
		void tabShown(int index, Activity tab);
	}

	static RadioGroup build(final TabActivity activity, int[] labels, Class<? extends Activity> tab1, Class<? extends Activity> tab2) {
		activity.setContentView(Lthjlink.getLayoutxct_lthj_tradetab_portrait());
		final TabHost tabHost = activity.getTabHost();
		tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("0").setContent(Lthjlink.getIdxct_lthj_linearLayoutTab1()));
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("1").setContent(new Intent(activity, tab1)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("2").setContent(new Intent(activity, tab2)));
		final int[] buttons = { Lthjlink.getIdxct_lthj_radio_button0(), Lthjlink.getIdxct_lthj_radio_button1(), Lthjlink.getIdxct_lthj_radio_button2() };
		RadioGroup radio = (RadioGroup) activity.findViewById(Lthjlink.getIdxct_lthj_main_radio());
		for (int i = 0; i < 3; i++)
			((RadioButton) activity.findViewById(buttons[i])).setText(labels[i]);
		// tab 0 is the one shown first: its button starts checked, so checking it again changes nothing
		radio.check(buttons[0]);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < 3; i++) {
					if (buttons[i] != checkedId)
						continue;
					if (tabHost.getCurrentTab() != i)
						tabHost.setCurrentTab(i);
					Activity tab = i == 0 ? activity : activity.getLocalActivityManager().getActivity("tab" + i);
					if (frameActivity.instance != null)
						frameActivity.instance.currentActivity = tab;
					if (activity instanceof Host)
						((Host) activity).tabShown(i, tab);
				}
			}
		});
		return radio;
	}
}
