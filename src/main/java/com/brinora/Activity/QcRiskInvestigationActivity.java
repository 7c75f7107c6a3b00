/*
 * Runs an eight-question risk questionnaire, one question per ViewPager page, with a SeekBar
 * mirroring the current page. All pages are inflated up front, and their titles and options come
 * from string resources looked up by name. Choosing an option stores the option's content
 * description as that question's answer and advances to the next page. When every question has an
 * answer, the confirm button on the last page becomes active. Confirming saves the concatenated
 * answers, sets a result code from their numeric sum, starts LoopSubmitAnswerService and finishes.
 */
package com.brinora.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.brinora.QcConfigHelper;
import com.brinora.R;
import com.brinora.Service.LoopSubmitAnswerService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class QcRiskInvestigationActivity extends Activity implements
		OnCheckedChangeListener, OnClickListener {

	/**
	 * The adapter adds and removes these same instances rather than inflating new ones, so checked
	 * options survive paging.
	 */
	private ArrayList<View> pageViews;

	/**
	 * A zero-based page index, while answer keys are one-based, so the current question is
	 * curSequence + 1.
	 */
	private int curSequence = 0;
	private SeekBar seekBar;
	private ViewPager viewPager;
	/**
	 * Keys run from 1 to 8, and null marks an unanswered question.
	 */
	private SparseArray<String> answers;
	private LayoutInflater inflater;
	private RadioGroup group;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.risk_investigation);

		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new OnQuestionSeekChangeListener());

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pageViews = new ArrayList<View>();

		inflater = getLayoutInflater();
		// Must run before setAdapter, because the adapter reads pageViews.
		for (int i = 1; i <= 8; i++) {

			// 将页面添加到集合中
			pageViews.add(getViewBySequence(i));
		}

		// 设置适配器
		viewPager.setAdapter(new RiskPageAdapter());

		viewPager.setOnPageChangeListener(new RiskPageChangeListener());

		answers = new SparseArray<String>();
		// Filling keys 1 to 8 makes size() 8, which the loops in answerCompleted, onClick and
		// evaluateAnswersAndInformUser rely on. switchRiskSequence(0) wires the first page, since
		// no page-selected event is fired for it.
		initAnswers();
		switchRiskSequence(0);
	}

	private void initAnswers() {
		for (int i = 1; i <= 8; i++) {
			answers.put(i, null);
		}

	}

	private View getViewBySequence(int sequence) {
		View view = inflater.inflate(
				R.layout.risk_investigation_eachquestion, null);
		TextView risk_radiotitle = (TextView) view
				.findViewById(R.id.risk_radiotitle);

		RadioButton risk_radiobutton1 = (RadioButton) view
				.findViewById(R.id.risk_radiobutton1);
		RadioButton risk_radiobutton2 = (RadioButton) view
				.findViewById(R.id.risk_radiobutton2);
		RadioButton risk_radiobutton3 = (RadioButton) view
				.findViewById(R.id.risk_radiobutton3);
		RadioButton risk_radiobutton4 = (RadioButton) view
				.findViewById(R.id.risk_radiobutton4);
		RadioButton risk_radiobutton5 = (RadioButton) view
				.findViewById(R.id.risk_radiobutton5);

		// getIdentifier returns 0 for a missing resource. The title is then hidden, and so are
		// options D and E, so a question can show three to five options.
		int riskTitleId = getResources().getIdentifier(
				"risk_title" + sequence, "string", "com.brinora");
		if (riskTitleId == 0) {
			risk_radiotitle.setVisibility(View.GONE);
		} else {
			risk_radiotitle.setText(riskTitleId);
		}

		// 1 ~ 8
		int questionAStringId = getResources().getIdentifier(
				"risk_question" + sequence + "a", "string", "com.brinora");
		int questionBStringId = getResources().getIdentifier(
				"risk_question" + sequence + "b", "string", "com.brinora");
		int questionCStringId = getResources().getIdentifier(
				"risk_question" + sequence + "c", "string", "com.brinora");
		int questionDStringId = getResources().getIdentifier(
				"risk_question" + sequence + "d", "string", "com.brinora");
		int questionEStringId = getResources().getIdentifier(
				"risk_question" + sequence + "e", "string", "com.brinora");

		risk_radiobutton1.setText(questionAStringId);
		risk_radiobutton2.setText(questionBStringId);
		risk_radiobutton3.setText(questionCStringId);
		if (questionDStringId == 0) {
			risk_radiobutton4.setVisibility(View.GONE);
		} else {
			risk_radiobutton4.setText(questionDStringId);
		}

		if (questionEStringId == 0) {
			risk_radiobutton5.setVisibility(View.GONE);
		} else {
			risk_radiobutton5.setText(questionEStringId);
		}

		// Only the last page has the confirm button, and it stays unclickable until
		// answerCompleted passes.
		if (sequence == 8) {
			confirmButton = (Button) view.findViewById(R.id.confirm);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(this);
			confirmButton.setClickable(false);
		}

		return view;

	}

	/**
	 * 
	 * 说明:当程序为显示状态的时候统计
	 */

	protected void onResume() {
		super.onResume();
		// Starts analytics session tracking, and onPause ends it.
		MobclickAgent.onResume(this);
	}

	/**
	 * 
	 * 说明:当程序为挂起状态的时候统计
	 */

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radiobutton = (RadioButton) group
				.findViewById(checkedId);

		// The content description holds the option's value, which evaluateAnswersAndInformUser
		// later parses as an integer.
		answers.put(curSequence + 1, radiobutton.getContentDescription().toString());

		// 选择完则自动切换到下一题
		if (curSequence < 7) {
			viewPager.setCurrentItem(curSequence + 1);
		}

		if (answerCompleted()) {
			confirmButton.setBackgroundResource(R.drawable.holobutton);
			confirmButton.setTextColor(Color.WHITE);
			confirmButton.setClickable(true);
		}
	}

	private boolean answerCompleted() {
		for (int i=1; i <= answers.size(); i ++) {
			if (answers.get(i) == null) {
				return false;
			}
		}
		return true;
	}

	private void switchRiskSequence(int sequence) {
		curSequence = sequence;

		// Each visited page's group gets this activity as its listener. setProgress re-enters
		// onProgressChanged, but curSequence already equals progress, so the pager is not moved
		// again.
		View view = pageViews.get(sequence);
		group = (RadioGroup) view.findViewById(R.id.risk_radiogroup);
		group.setOnCheckedChangeListener(this);
		seekBar.setProgress(sequence);

	}

	class RiskPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 8;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			// Exceptions from addView are printed, and the cached view is still returned as the
			// page key.
			try {
				((ViewPager) container).addView(pageViews.get(position), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return pageViews.get(position);
		}

	}

	class RiskPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			switchRiskSequence(position);

		}
	}

	class OnQuestionSeekChangeListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The guard skips paging when the change came from switchRiskSequence, and only acts
			// on user drags.
			if (curSequence != progress) {
				viewPager.setCurrentItem(progress);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:

			// Answers are joined in question order with no separator, so single-digit values
			// 1,2,3,4,1,2,3,4 give "12341234".
			QcConfigHelper.answer = new StringBuffer();
			for (int i = 1; i <= answers.size(); i++) {
				QcConfigHelper.answer.append(answers.get(i));
			}

			SharedPreferences sp = getSharedPreferences("investigation",
					MODE_PRIVATE);
			// apply() writes to the "investigation" preferences asynchronously.
			sp.edit()
					.putString("answer", QcConfigHelper.answer.toString())
					.apply();

			// Sets the result before finish() so the calling activity receives it.
			evaluateAnswersAndInformUser();

			Intent intent = new Intent(this, LoopSubmitAnswerService.class);
			startService(intent);

			finish();
			
			break;
		}
		
	}

	private void evaluateAnswersAndInformUser() {

		int points = 0;
		for (int i = 1; i <= answers.size(); i++) {
			// A non-numeric description would throw NumberFormatException. Sums up to 10 give
			// result 1, 11 to 24 give 2, and higher give 3. For example, eight answers of 2 sum to
			// 16 and give result 2.
			points += Integer.parseInt(answers.get(i));
		}
		
		if (points <= 10) {
			setResult(1);

		} else if (points <= 24) {
			setResult(2);

		} else {
			setResult(3);
		}
	}
}
