/*
 * Static lookups that turn resource names into int ids of lthj.exchangestock.R, with no state and
 * no logic beyond returning the field.
 */
package com.trade.lthj.link;

import lthj.exchangestock.R;

/**
 * The trading module's resource link: each get<Type><name>() returns the id of the resource of that
 * name in lthj.exchangestock.R (getDrawablexct_lthj_recordtselected: the drawable xct_lthj_recordselected).
 */
public final class Lthjlink {
	/**
	 * Private, so the class is never instantiated and is used only through its static methods.
	 */
	private Lthjlink() {
	}

	public static int getDrawablexct_lthj_keybtn() {
		return R.drawable.xct_lthj_keybtn;
	}

	public static int getDrawablexct_lthj_keybtn_enlarge() {
		return R.drawable.xct_lthj_keybtn_enlarge;
	}

	public static int getDrawablexct_lthj_keybtn_enlarge_1() {
		return R.drawable.xct_lthj_keybtn_enlarge_1;
	}

	public static int getDrawablexct_lthj_query() {
		return R.drawable.xct_lthj_query;
	}

	public static int getDrawablexct_lthj_queryselected() {
		return R.drawable.xct_lthj_queryselected;
	}

	public static int getDrawablexct_lthj_record() {
		return R.drawable.xct_lthj_record;
	}

	public static int getDrawablexct_lthj_recordtselected() {
		return R.drawable.xct_lthj_recordselected;
	}

	public static int getDrawablexct_lthj_transfer() {
		return R.drawable.xct_lthj_transfer;
	}

	public static int getDrawablexct_lthj_transferselected() {
		return R.drawable.xct_lthj_transferselected;
	}

	public static int getDrawablexct_lthj_trust() {
		return R.drawable.xct_lthj_trust;
	}

	public static int getDrawablexct_lthj_trustselected() {
		return R.drawable.xct_lthj_trustselected;
	}

	public static int getDrawablexct_lthj_ttt() {
		return R.drawable.xct_lthj_ttt;
	}

	/**
	 * The R.id lookups start here. Similar names are separate ids: for example commPwd and
	 * commPwdET, userPWD and userPwdET, and MyListView, MyListViewL and MyListViewR.
	 */
	public static int getIdxct_lthj_about() {
		return R.id.xct_lthj_about;
	}

	public static int getIdxct_lthj_accEditText() {
		return R.id.xct_lthj_accEditText;
	}

	public static int getIdxct_lthj_accTyte() {
		return R.id.xct_lthj_accTyte;
	}

	public static int getIdxct_lthj_accuser() {
		return R.id.xct_lthj_accuser;
	}

	public static int getIdxct_lthj_bankPwd() {
		return R.id.xct_lthj_bankPwd;
	}

	public static int getIdxct_lthj_btn_4() {
		return R.id.xct_lthj_btn_4;
	}

	public static int getIdxct_lthj_button_cancel() {
		return R.id.xct_lthj_button_cancel;
	}

	public static int getIdxct_lthj_commPwd() {
		return R.id.xct_lthj_commPwd;
	}

	public static int getIdxct_lthj_commPwdET() {
		return R.id.xct_lthj_commPwdET;
	}

	public static int getIdxct_lthj_confirm() {
		return R.id.xct_lthj_confirm;
	}

	public static int getIdxct_lthj_departNameS() {
		return R.id.xct_lthj_departNameS;
	}

	public static int getIdxct_lthj_dialogText() {
		return R.id.xct_lthj_dialogText;
	}

	public static int getIdxct_lthj_dynamicPW() {
		return R.id.xct_lthj_dynamicPW;
	}

	public static int getIdxct_lthj_entrustButton() {
		return R.id.xct_lthj_entrustButton;
	}

	public static int getIdxct_lthj_forward() {
		return R.id.xct_lthj_forward;
	}

	public static int getIdxct_lthj_hideAcc() {
		return R.id.xct_lthj_hideAcc;
	}

	public static int getIdxct_lthj_history_item_button() {
		return R.id.xct_lthj_history_item_button;
	}

	public static int getIdxct_lthj_history_item_text() {
		return R.id.xct_lthj_history_item_text;
	}

	public static int getIdxct_lthj_historyMyListView() {
		return R.id.xct_lthj_historyMyListView;
	}

	public static int getIdxct_lthj_historyUsers() {
		return R.id.xct_lthj_historyUsers;
	}

	public static int getIdxct_lthj_ItemTitle() {
		return R.id.xct_lthj_ItemTitle;
	}

	/**
	 * Keyboard button ids: digits 0 to 9, then letters a to z, with shift and the C, Letter, OK,
	 * Sign and Space keys in between.
	 */
	public static int getIdxct_lthj_keyboard_button0() {
		return R.id.xct_lthj_keyboard_button0;
	}

	public static int getIdxct_lthj_keyboard_button1() {
		return R.id.xct_lthj_keyboard_button1;
	}

	public static int getIdxct_lthj_keyboard_button2() {
		return R.id.xct_lthj_keyboard_button2;
	}

	public static int getIdxct_lthj_keyboard_button3() {
		return R.id.xct_lthj_keyboard_button3;
	}

	public static int getIdxct_lthj_keyboard_button4() {
		return R.id.xct_lthj_keyboard_button4;
	}

	public static int getIdxct_lthj_keyboard_button5() {
		return R.id.xct_lthj_keyboard_button5;
	}

	public static int getIdxct_lthj_keyboard_button6() {
		return R.id.xct_lthj_keyboard_button6;
	}

	public static int getIdxct_lthj_keyboard_button7() {
		return R.id.xct_lthj_keyboard_button7;
	}

	public static int getIdxct_lthj_keyboard_button8() {
		return R.id.xct_lthj_keyboard_button8;
	}

	public static int getIdxct_lthj_keyboard_button9() {
		return R.id.xct_lthj_keyboard_button9;
	}

	public static int getIdxct_lthj_keyboard_button_a() {
		return R.id.xct_lthj_keyboard_button_a;
	}

	public static int getIdxct_lthj_keyboard_button_b() {
		return R.id.xct_lthj_keyboard_button_b;
	}

	public static int getIdxct_lthj_keyboard_button_c() {
		return R.id.xct_lthj_keyboard_button_c;
	}

	public static int getIdxct_lthj_keyboard_button_d() {
		return R.id.xct_lthj_keyboard_button_d;
	}

	public static int getIdxct_lthj_keyboard_button_e() {
		return R.id.xct_lthj_keyboard_button_e;
	}

	public static int getIdxct_lthj_keyboard_button_f() {
		return R.id.xct_lthj_keyboard_button_f;
	}

	public static int getIdxct_lthj_keyboard_button_g() {
		return R.id.xct_lthj_keyboard_button_g;
	}

	public static int getIdxct_lthj_keyboard_button_h() {
		return R.id.xct_lthj_keyboard_button_h;
	}

	public static int getIdxct_lthj_keyboard_button_i() {
		return R.id.xct_lthj_keyboard_button_i;
	}

	public static int getIdxct_lthj_keyboard_button_j() {
		return R.id.xct_lthj_keyboard_button_j;
	}

	public static int getIdxct_lthj_keyboard_button_k() {
		return R.id.xct_lthj_keyboard_button_k;
	}

	public static int getIdxct_lthj_keyboard_button_l() {
		return R.id.xct_lthj_keyboard_button_l;
	}

	public static int getIdxct_lthj_keyboard_button_m() {
		return R.id.xct_lthj_keyboard_button_m;
	}

	public static int getIdxct_lthj_keyboard_button_n() {
		return R.id.xct_lthj_keyboard_button_n;
	}

	public static int getIdxct_lthj_keyboard_button_o() {
		return R.id.xct_lthj_keyboard_button_o;
	}

	public static int getIdxct_lthj_keyboard_button_p() {
		return R.id.xct_lthj_keyboard_button_p;
	}

	public static int getIdxct_lthj_keyboard_button_q() {
		return R.id.xct_lthj_keyboard_button_q;
	}

	public static int getIdxct_lthj_keyboard_button_r() {
		return R.id.xct_lthj_keyboard_button_r;
	}

	public static int getIdxct_lthj_keyboard_button_s() {
		return R.id.xct_lthj_keyboard_button_s;
	}

	public static int getIdxct_lthj_keyboard_button_shift() {
		return R.id.xct_lthj_keyboard_button_shift;
	}

	public static int getIdxct_lthj_keyboard_button_t() {
		return R.id.xct_lthj_keyboard_button_t;
	}

	public static int getIdxct_lthj_keyboard_button_u() {
		return R.id.xct_lthj_keyboard_button_u;
	}

	public static int getIdxct_lthj_keyboard_button_v() {
		return R.id.xct_lthj_keyboard_button_v;
	}

	public static int getIdxct_lthj_keyboard_button_w() {
		return R.id.xct_lthj_keyboard_button_w;
	}

	public static int getIdxct_lthj_keyboard_button_x() {
		return R.id.xct_lthj_keyboard_button_x;
	}

	public static int getIdxct_lthj_keyboard_button_y() {
		return R.id.xct_lthj_keyboard_button_y;
	}

	public static int getIdxct_lthj_keyboard_button_z() {
		return R.id.xct_lthj_keyboard_button_z;
	}

	public static int getIdxct_lthj_keyboard_buttonC() {
		return R.id.xct_lthj_keyboard_buttonC;
	}

	public static int getIdxct_lthj_keyboard_buttonLetter() {
		return R.id.xct_lthj_keyboard_buttonLetter;
	}

	public static int getIdxct_lthj_keyboard_buttonOK() {
		return R.id.xct_lthj_keyboard_buttonOK;
	}

	public static int getIdxct_lthj_keyboard_buttonSign() {
		return R.id.xct_lthj_keyboard_buttonSign;
	}

	public static int getIdxct_lthj_keyboard_buttonSpace() {
		return R.id.xct_lthj_keyboard_buttonSpace;
	}

	public static int getIdxct_lthj_keyboard_editText() {
		return R.id.xct_lthj_keyboard_editText;
	}

	public static int getIdxct_lthj_keyboard_layoutRight() {
		return R.id.xct_lthj_keyboard_layoutRight;
	}

	public static int getIdxct_lthj_keyboard_title() {
		return R.id.xct_lthj_keyboard_title;
	}

	public static int getIdxct_lthj_keyboard_view() {
		return R.id.xct_lthj_keyboard_view;
	}

	public static int getIdxct_lthj_keyboardButtonNum() {
		return R.id.xct_lthj_keyboardButtonNum;
	}

	public static int getIdxct_lthj_light() {
		return R.id.xct_lthj_light;
	}

	public static int getIdxct_lthj_linearLayoutTab1() {
		return R.id.xct_lthj_linearLayoutTab1;
	}

	public static int getIdxct_lthj_loginAbout() {
		return R.id.xct_lthj_loginAbout;
	}

	public static int getIdxct_lthj_logoutButton() {
		return R.id.xct_lthj_logoutButton;
	}

	public static int getIdxct_lthj_main_radio() {
		return R.id.xct_lthj_main_radio;
	}

	public static int getIdxct_lthj_moneyPwd() {
		return R.id.xct_lthj_moneyPwd;
	}

	public static int getIdxct_lthj_MyListView() {
		return R.id.xct_lthj_MyListView;
	}

	public static int getIdxct_lthj_overtimePW() {
		return R.id.xct_lthj_overtimePW;
	}

	public static int getIdxct_lthj_overtimePWd() {
		return R.id.xct_lthj_overtimePWd;
	}

	/**
	 * PWChoice and PWDChoice are two different ids, and so are overtimePW and overtimePWd.
	 */
	public static int getIdxct_lthj_PWChoice() {
		return R.id.xct_lthj_PWChoice;
	}

	public static int getIdxct_lthj_PWDChoice() {
		return R.id.xct_lthj_PWDChoice;
	}

	public static int getIdxct_lthj_queryButton() {
		return R.id.xct_lthj_queryButton;
	}

	public static int getIdxct_lthj_quotButton() {
		return R.id.xct_lthj_quotButton;
	}

	public static int getIdxct_lthj_radio_button0() {
		return R.id.xct_lthj_radio_button0;
	}

	public static int getIdxct_lthj_radio_button1() {
		return R.id.xct_lthj_radio_button1;
	}

	public static int getIdxct_lthj_radio_button2() {
		return R.id.xct_lthj_radio_button2;
	}

	public static int getIdxct_lthj_recordButton() {
		return R.id.xct_lthj_recordButton;
	}

	public static int getIdxct_lthj_splash_prompt() {
		return R.id.xct_lthj_splash_prompt;
	}

	public static int getIdxct_lthj_theWholeLinearLayout() {
		return R.id.xct_lthj_theWholeLinearLayout;
	}

	public static int getIdxct_lthj_traderNameS() {
		return R.id.xct_lthj_traderNameS;
	}

	public static int getIdxct_lthj_userPWD() {
		return R.id.xct_lthj_userPWD;
	}

	public static int getIdxct_lthj_userPwdET() {
		return R.id.xct_lthj_userPwdET;
	}

	public static int getIdxct_lthj_yinZhengButton() {
		return R.id.xct_lthj_yinZhengButton;
	}

	/**
	 * The R.layout lookups start here.
	 */
	public static int getLayoutxct_lthj_aboutdialog() {
		return R.layout.xct_lthj_aboutdialog;
	}

	public static int getLayoutxct_lthj_frame_portrait() {
		return R.layout.xct_lthj_frame_portrait;
	}

	public static int getLayoutxct_lthj_history_dialog_items() {
		return R.layout.xct_lthj_history_dialog_items;
	}

	public static int getLayoutxct_lthj_history_dialogt() {
		return R.layout.xct_lthj_history_dialogt;
	}

	public static int getLayoutxct_lthj_information() {
		return R.layout.xct_lthj_information;
	}

	public static int getLayoutxct_lthj_informationlist() {
		return R.layout.xct_lthj_informationlist;
	}

	public static int getLayoutxct_lthj_keyboard() {
		return R.layout.xct_lthj_keyboard;
	}

	public static int getLayoutxct_lthj_keyboard_letter() {
		return R.layout.xct_lthj_keyboard_letter;
	}

	public static int getLayoutxct_lthj_keyboard_num() {
		return R.layout.xct_lthj_keyboard_num;
	}

	public static int getLayoutxct_lthj_keyboard_sign() {
		return R.layout.xct_lthj_keyboard_sign;
	}

	public static int getLayoutxct_lthj_overtimedialog() {
		return R.layout.xct_lthj_overtimedialog;
	}

	public static int getLayoutxct_lthj_overtimedialog_item() {
		return R.layout.xct_lthj_overtimedialog_item;
	}

	public static int getLayoutxct_lthj_splash() {
		return R.layout.xct_lthj_splash;
	}

	public static int getLayoutxct_lthj_tradelogin_portrait() {
		return R.layout.xct_lthj_tradelogin_portrait;
	}

	public static int getLayoutxct_lthj_tradetab_portrait() {
		return R.layout.xct_lthj_tradetab_portrait;
	}

	public static int getRawxct_lthj_stocker() {
		return R.raw.xct_lthj_stocker;
	}

	/**
	 * The R.string lookups start here. historyUsers and userPWD also exist under R.id; those are
	 * different resource types with their own ids.
	 */
	public static int getStringxct_lthj_accType() {
		return R.string.xct_lthj_accType;
	}

	public static int getStringxct_lthj_app_name() {
		return R.string.xct_lthj_app_name;
	}

	public static int getStringxct_lthj_app_quitNotice_msg() {
		return R.string.xct_lthj_app_quitNotice_msg;
	}

	public static int getStringxct_lthj_app_version() {
		return R.string.xct_lthj_app_version;
	}

	public static int getStringxct_lthj_bankPwd_text() {
		return R.string.xct_lthj_bankPwd_text;
	}

	public static int getStringxct_lthj_commPWD() {
		return R.string.xct_lthj_commPWD;
	}

	public static int getStringxct_lthj_dynamicPWD() {
		return R.string.xct_lthj_dynamicPWD;
	}

	public static int getStringxct_lthj_historyUsers() {
		return R.string.xct_lthj_historyUsers;
	}

	public static int getStringxct_lthj_moneyPwd_text() {
		return R.string.xct_lthj_moneyPwd_text;
	}

	public static int getStringxct_lthj_str_no() {
		return R.string.xct_lthj_str_no;
	}

	public static int getStringxct_lthj_str_ok() {
		return R.string.xct_lthj_str_ok;
	}

	public static int getStringxct_lthj_tab_bank() {
		return R.string.xct_lthj_tab_bank;
	}

	public static int getStringxct_lthj_tab_buy() {
		return R.string.xct_lthj_tab_buy;
	}

	public static int getStringxct_lthj_tab_entrust() {
		return R.string.xct_lthj_tab_entrust;
	}

	public static int getStringxct_lthj_tab_history() {
		return R.string.xct_lthj_tab_history;
	}

	public static int getStringxct_lthj_tab_info() {
		return R.string.xct_lthj_tab_info;
	}

	public static int getStringxct_lthj_tab_money() {
		return R.string.xct_lthj_tab_money;
	}

	public static int getStringxct_lthj_tab_sell() {
		return R.string.xct_lthj_tab_sell;
	}

	public static int getStringxct_lthj_tab_stock() {
		return R.string.xct_lthj_tab_stock;
	}

	public static int getStringxct_lthj_tab_trade() {
		return R.string.xct_lthj_tab_trade;
	}

	public static int getStringxct_lthj_userAcc() {
		return R.string.xct_lthj_userAcc;
	}

	public static int getStringxct_lthj_userPWD() {
		return R.string.xct_lthj_userPWD;
	}

	/**
	 * The R.style lookups, used for the keyboard and overtime dialogs.
	 */
	public static int getStylexct_lthj_keyboard_dialog() {
		return R.style.xct_lthj_keyboard_dialog;
	}

	public static int getStylexct_lthj_overtime_dialog() {
		return R.style.xct_lthj_overtime_dialog;
	}

	/**
	 * A second run of drawable, id and layout lookups starts here, out of type order. Search both
	 * runs before adding a lookup so that no name is defined twice.
	 */
	public static int getDrawablexct_lthj_icon1() {
		return R.drawable.xct_lthj_icon1;
	}

	public static int getIdxct_lthj_InfoMyListView() {
		return R.id.xct_lthj_InfoMyListView;
	}

	public static int getIdxct_lthj_MyListViewL() {
		return R.id.xct_lthj_MyListViewL;
	}

	public static int getIdxct_lthj_MyListViewR() {
		return R.id.xct_lthj_MyListViewR;
	}

	public static int getIdxct_lthj_RecordMyListView() {
		return R.id.xct_lthj_RecordMyListView;
	}

	public static int getIdxct_lthj_buttonL() {
		return R.id.xct_lthj_buttonL;
	}

	public static int getIdxct_lthj_buttonR() {
		return R.id.xct_lthj_buttonR;
	}

	public static int getIdxct_lthj_confirmTransferButton() {
		return R.id.xct_lthj_confirmTransferButton;
	}

	public static int getIdxct_lthj_confirmexch() {
		return R.id.xct_lthj_confirmexch;
	}

	public static int getIdxct_lthj_contactway_hint() {
		return R.id.xct_lthj_contactway_hint;
	}

	public static int getIdxct_lthj_firstPromt() {
		return R.id.xct_lthj_firstPromt;
	}

	public static int getIdxct_lthj_hisEndDateET() {
		return R.id.xct_lthj_hisEndDateET;
	}

	public static int getIdxct_lthj_hisStarDateET() {
		return R.id.xct_lthj_hisStarDateET;
	}

	public static int getIdxct_lthj_historyQueryButton() {
		return R.id.xct_lthj_historyQueryButton;
	}

	public static int getIdxct_lthj_informationcontent() {
		return R.id.xct_lthj_informationcontent;
	}

	public static int getIdxct_lthj_itemcontent() {
		return R.id.xct_lthj_itemcontent;
	}

	public static int getIdxct_lthj_itemcontentR() {
		return R.id.xct_lthj_itemcontentR;
	}

	/**
	 * Further keyboard keys that are defined apart from the first keyboard group.
	 */
	public static int getIdxct_lthj_keyboard_buttonClear() {
		return R.id.xct_lthj_keyboard_buttonClear;
	}

	public static int getIdxct_lthj_keyboard_buttonClose() {
		return R.id.xct_lthj_keyboard_buttonClose;
	}

	public static int getIdxct_lthj_keyboard_buttonEmpty() {
		return R.id.xct_lthj_keyboard_buttonEmpty;
	}

	public static int getIdxct_lthj_keyboard_buttonSpot() {
		return R.id.xct_lthj_keyboard_buttonSpot;
	}

	public static int getIdxct_lthj_loginTime() {
		return R.id.xct_lthj_loginTime;
	}

	public static int getIdxct_lthj_loginType() {
		return R.id.xct_lthj_loginType;
	}

	public static int getIdxct_lthj_moneyContent() {
		return R.id.xct_lthj_moneyContent;
	}

	public static int getIdxct_lthj_moneyImage() {
		return R.id.xct_lthj_moneyImage;
	}

	public static int getIdxct_lthj_moneyLine() {
		return R.id.xct_lthj_moneyLine;
	}

	public static int getIdxct_lthj_moneyList() {
		return R.id.xct_lthj_moneyList;
	}

	public static int getIdxct_lthj_moneyTitle() {
		return R.id.xct_lthj_moneyTitle;
	}

	public static int getIdxct_lthj_moneyType() {
		return R.id.xct_lthj_moneyType;
	}

	public static int getIdxct_lthj_name() {
		return R.id.xct_lthj_name;
	}

	public static int getIdxct_lthj_num() {
		return R.id.xct_lthj_num;
	}

	public static int getIdxct_lthj_oneMonth() {
		return R.id.xct_lthj_oneMonth;
	}

	public static int getIdxct_lthj_oneWeek() {
		return R.id.xct_lthj_oneWeek;
	}

	public static int getIdxct_lthj_one_buttonR() {
		return R.id.xct_lthj_one_buttonR;
	}

	public static int getIdxct_lthj_one_title() {
		return R.id.xct_lthj_one_title;
	}

	public static int getIdxct_lthj_oneitemcontent() {
		return R.id.xct_lthj_oneitemcontent;
	}

	public static int getIdxct_lthj_oneitemcontentR() {
		return R.id.xct_lthj_oneitemcontentR;
	}

	public static int getIdxct_lthj_price() {
		return R.id.xct_lthj_price;
	}

	public static int getIdxct_lthj_queryMyListView() {
		return R.id.xct_lthj_queryMyListView;
	}

	public static int getIdxct_lthj_refresh() {
		return R.id.xct_lthj_refresh;
	}

	public static int getIdxct_lthj_send() {
		return R.id.xct_lthj_send;
	}

	public static int getIdxct_lthj_shortcut_data() {
		return R.id.xct_lthj_shortcut_data;
	}

	public static int getIdxct_lthj_stkBuyNum() {
		return R.id.xct_lthj_stkBuyNum;
	}

	public static int getIdxct_lthj_stkBuyNumEditText() {
		return R.id.xct_lthj_stkBuyNumEditText;
	}

	public static int getIdxct_lthj_stkCodeEditText() {
		return R.id.xct_lthj_stkCodeEditText;
	}

	public static int getIdxct_lthj_stkCodePosition() {
		return R.id.xct_lthj_stkCodePosition;
	}

	public static int getIdxct_lthj_stkNameEditText() {
		return R.id.xct_lthj_stkNameEditText;
	}

	public static int getIdxct_lthj_stkNowPriceEditText() {
		return R.id.xct_lthj_stkNowPriceEditText;
	}

	public static int getIdxct_lthj_stkNumEditText() {
		return R.id.xct_lthj_stkNumEditText;
	}

	public static int getIdxct_lthj_stkPriceEditText() {
		return R.id.xct_lthj_stkPriceEditText;
	}

	public static int getIdxct_lthj_tab1() {
		return R.id.xct_lthj_tab1;
	}

	public static int getIdxct_lthj_textSwitcher_text() {
		return R.id.xct_lthj_textSwitcher_text;
	}

	public static int getIdxct_lthj_texthint() {
		return R.id.xct_lthj_texthint;
	}

	public static int getIdxct_lthj_theDay() {
		return R.id.xct_lthj_theDay;
	}

	public static int getIdxct_lthj_title() {
		return R.id.xct_lthj_title;
	}

	public static int getIdxct_lthj_todayentrust_button() {
		return R.id.xct_lthj_todayentrust_button;
	}

	public static int getIdxct_lthj_tradebuylist() {
		return R.id.xct_lthj_tradebuylist;
	}

	public static int getIdxct_lthj_transferBank() {
		return R.id.xct_lthj_transferBank;
	}

	public static int getIdxct_lthj_transferMoney() {
		return R.id.xct_lthj_transferMoney;
	}

	public static int getIdxct_lthj_twoitemcontent() {
		return R.id.xct_lthj_twoitemcontent;
	}

	public static int getIdxct_lthj_twoitemcontentR() {
		return R.id.xct_lthj_twoitemcontentR;
	}

	/**
	 * The layout lookups of the second run.
	 */
	public static int getLayoutxct_lthj_feedback() {
		return R.layout.xct_lthj_feedback;
	}

	public static int getLayoutxct_lthj_informationdata() {
		return R.layout.xct_lthj_informationdata;
	}

	public static int getLayoutxct_lthj_keyboard_window_num() {
		return R.layout.xct_lthj_keyboard_window_num;
	}

	public static int getLayoutxct_lthj_newtradebuy_portrait() {
		return R.layout.xct_lthj_newtradebuy_portrait;
	}

	public static int getLayoutxct_lthj_querystocksell() {
		return R.layout.xct_lthj_querystocksell;
	}

	public static int getLayoutxct_lthj_todayentrust_portrait() {
		return R.layout.xct_lthj_todayentrust_portrait;
	}

	public static int getLayoutxct_lthj_tradecheckrecord_portrait() {
		return R.layout.xct_lthj_tradecheckrecord_portrait;
	}

	public static int getLayoutxct_lthj_tradechedannewnobutton() {
		return R.layout.xct_lthj_tradechedannewnobutton;
	}

	public static int getLayoutxct_lthj_tradechedannewonebutton() {
		return R.layout.xct_lthj_tradechedannewonebutton;
	}

	public static int getLayoutxct_lthj_tradechedannewtwobutton() {
		return R.layout.xct_lthj_tradechedannewtwobutton;
	}

	public static int getLayoutxct_lthj_tradequeryhistoryform_portrait() {
		return R.layout.xct_lthj_tradequeryhistoryform_portrait;
	}

	public static int getLayoutxct_lthj_tradequerymoney_item() {
		return R.layout.xct_lthj_tradequerymoney_item;
	}

	public static int getLayoutxct_lthj_tradequerymoney_portrait() {
		return R.layout.xct_lthj_tradequerymoney_portrait;
	}

	public static int getLayoutxct_lthj_tradequerystock_portrait() {
		return R.layout.xct_lthj_tradequerystock_portrait;
	}

	public static int getLayoutxct_lthj_tradequotlist() {
		return R.layout.xct_lthj_tradequotlist;
	}

	public static int getLayoutxct_lthj_traderecordlist_portrait() {
		return R.layout.xct_lthj_traderecordlist_portrait;
	}

	public static int getLayoutxct_lthj_tradetransfer_portrait() {
		return R.layout.xct_lthj_tradetransfer_portrait;
	}

	public static int getLayoutxct_lthj_tradetransferinfo_portrait() {
		return R.layout.xct_lthj_tradetransferinfo_portrait;
	}

	/**
	 * Keyboard key ids named by the digits they carry.
	 */
	public static int getIdxct_lthj_keyboard_button000() {
		return R.id.xct_lthj_keyboard_button000;
	}

	public static int getIdxct_lthj_keyboard_button002() {
		return R.id.xct_lthj_keyboard_button002;
	}

	public static int getIdxct_lthj_keyboard_button300() {
		return R.id.xct_lthj_keyboard_button300;
	}

	public static int getIdxct_lthj_keyboard_button600() {
		return R.id.xct_lthj_keyboard_button600;
	}

	public static int getIdxct_lthj_keyboard_button601() {
		return R.id.xct_lthj_keyboard_button601;
	}
}
