/*
 * When a date-range radio button becomes checked, resets the form's end date to its default and
 * fills the start date. The previous button gives one month earlier, the next button seven days
 * earlier, and the today button the same day. Dates are "yyyy-MM-dd" strings split on "-", with
 * hand-written month-length and leap-year rules.
 */
package com.cyvodor.stock.trade;

import android.widget.CompoundButton;

import norvevia.exch.ui.QueryHistoryForm;

public class QueryDateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final QueryHistoryForm form;

    private QueryDateCheckedListener(QueryHistoryForm queryHistoryForm) {
        this.form = queryHistoryForm;
    }

    /**
     * The second argument is not stored; this only delegates to the private constructor.
     */
    public QueryDateCheckedListener(QueryHistoryForm queryHistoryForm, HistoryDateTouchListener historyDateTouchListener) {
        this(queryHistoryForm);
    }

    /**
     * Unchecking does nothing; only the button that became checked drives the update.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int i = 12;
        if (isChecked) {
            int shifted;
            // Every option is computed from this default date, not from typed text; the text needs
            // three "-" parts, or indexing strDate throws.
            this.form.endDate.setText(QueryHistoryForm.getDefaultDate(this.form));
            String[] strDate = this.form.endDate.getText().toString().split("-");
            String temp = this.form.endDate.getText().toString();
            String myYear = strDate[0];
            String myMonth = strDate[1];
            String myDay = strDate[2];
            if (buttonView == QueryHistoryForm.getPrevButton(this.form)) {
                String defaultMonth;
                if (myMonth.charAt(0) == '0') {
                    myMonth = myMonth.substring(1, myMonth.length());
                }
                // Month 1 wraps to 12, and a result of 12 also moves the year back; for example,
                // 2024-01-15 becomes 2023-12-15.
                if (Integer.parseInt(myMonth) - 1 > 0) {
                    shifted = Integer.parseInt(myMonth) - 1;
                } else {
                    shifted = 12;
                }
                myMonth = String.valueOf(shifted);
                if (myMonth.equals("12")) {
                    myYear = String.valueOf(Integer.parseInt(myYear) - 1);
                }
                if (myMonth.length() != 2) {
                    defaultMonth = "0" + myMonth;
                } else {
                    defaultMonth = myMonth;
                }
                // If the target month is February and the day was 29 to 31, the day becomes 29 in
                // a leap year (divisible by 4 but not 100, or by 400) and 28 otherwise; for
                // example, 2024-03-31 gives 2024-02-29.
                if (!defaultMonth.equals("02") || (!myDay.equals("31") && !myDay.equals("30") && !myDay.equals("29"))) {
                    // For target month 01 with day 28 or 29, a leap year maps 29 to 31 and keeps
                    // 28, and other years give 31. Day 31 becomes 30 in 04, 06, 09 and 11, and day
                    // 30 becomes 31 in 03, 05, 08 and 10.
                    if (!defaultMonth.equals("01") || (!myDay.equals("28") && !myDay.equals("29"))) {
                        if ((defaultMonth.equals("04") || defaultMonth.equals("06") || defaultMonth.equals("09") || defaultMonth.equals("11")) && myDay.equals("31")) {
                            myDay = "30";
                        } else {
                            if ((defaultMonth.equals("03") || defaultMonth.equals("05") || defaultMonth.equals("08") || defaultMonth.equals("10")) && myDay.equals("30")) {
                                myDay = "31";
                            }
                        }
                    } else if (Integer.parseInt(myYear) % 4 == 0 && Integer.parseInt(myYear) % 100 != 0) {
                        if (myDay.equals("29")) {
                            myDay = "31";
                        } else {
                            myDay = "28";
                        }
                    } else if (Integer.parseInt(myYear) % 400 == 0 && Integer.parseInt(myYear) % 100 == 0) {
                        if (myDay.equals("29")) {
                            myDay = "31";
                        } else {
                            myDay = "28";
                        }
                    } else {
                        myDay = "31";
                    }
                } else if (Integer.parseInt(myYear) % 4 == 0 && Integer.parseInt(myYear) % 100 != 0) {
                    myDay = "29";
                } else if (Integer.parseInt(myYear) % 400 == 0 && Integer.parseInt(myYear) % 100 == 0) {
                    myDay = "29";
                } else {
                    myDay = "28";
                }
                temp = myYear + "-" + defaultMonth + "-" + myDay;
            } else if (buttonView == QueryHistoryForm.getNextButton(this.form)) {
                if (myDay.charAt(0) == '0') {
                    myDay = myDay.substring(1, myDay.length());
                }
                if (myMonth.charAt(0) == '0') {
                    myMonth = myMonth.substring(1, myMonth.length());
                }
                // number of days in the month before the current one
                int monthDays = 30;
                // March looks back to February, which gets 29 days in a leap year and 28
                // otherwise; each other month maps to the length of the month before it.
                if (myMonth.equals("3")) {
                    if (Integer.parseInt(myYear) % 4 == 0 && Integer.parseInt(myYear) % 100 != 0) {
                        monthDays = 29;
                    } else if (Integer.parseInt(myYear) % 400 != 0 || Integer.parseInt(myYear) % 100 != 0) {
                        monthDays = 28;
                    } else {
                        monthDays = 29;
                    }
                } else if (myMonth.equals("1") || myMonth.equals("2") || myMonth.equals("4") || myMonth.equals("6") || myMonth.equals("8") || myMonth.equals("9") || myMonth.equals("11")) {
                    monthDays = 31;
                } else if (myMonth.equals("5") || myMonth.equals("7") || myMonth.equals("10") || myMonth.equals("12")) {
                    monthDays = 30;
                }
                int monthNumber;
                // Days 1 to 7 roll into the previous month; for example, 2024-03-05 gives 5-7+29 =
                // 27 in month 2, so 2024-02-27.
                if (Integer.parseInt(myDay) - 7 > 0) {
                    monthNumber = Integer.parseInt(myMonth);
                } else {
                    monthNumber = Integer.parseInt(myMonth) - 1;
                }
                if (Integer.parseInt(myDay) - 7 > 0) {
                    shifted = Integer.parseInt(myDay) - 7;
                } else {
                    shifted = (Integer.parseInt(myDay) - 7) + monthDays;
                }
                myDay = String.valueOf(shifted);
                // Month 0 becomes 12 (i), and the year drops by one; for example, 2024-01-03 gives
                // 2023-12-27.
                String temp_month = String.valueOf(monthNumber > 0 ? monthNumber : i);
                if (monthNumber <= 0) {
                    myYear = String.valueOf(Integer.parseInt(myYear) - 1);
                }
                String temp_day = myDay;
                if (temp_day.length() != 2) {
                    myDay = "0" + temp_day;
                }
                if (temp_month.length() != 2) {
                    temp_month = "0" + temp_month;
                }
                temp = myYear + "-" + temp_month + "-" + myDay;
            } else if (buttonView == QueryHistoryForm.getTodayButton(this.form)) {
            }
            // For the today button, or any other button, temp still holds the end date, so start
            // equals end.
            this.form.startDate.setText(temp);
        }
    }
}
