/*
 * Lets the activity's radio buttons act as a single choice. Each newly checked button is recorded
 * with its tag in the activity's radio list, and the previously checked one is unchecked.
 * selectedTag keeps the latest tag.
 */
package com.cyvodor.stock.trade;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Map;

import norvevia.exch.ui.TodayEntrust;

public class RadioCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private String selectedTag;
  final TodayEntrust entrust;
  
  private RadioCheckListener(TodayEntrust paramTodayEntrust)
  {
    entrust = paramTodayEntrust;
  }
  
  public RadioCheckListener(TodayEntrust paramTodayEntrust, AccessMarker marker)
  {
    this(paramTodayEntrust);
  }
  
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Only check events count, so the uncheck event fired by setChecked(false) below changes
    // nothing. Example: checking A gives [A]; B then gives [A, B] and unchecks A; C then drops A,
    // gives [B, C] and unchecks B.
    if (paramBoolean)
    {
      this.selectedTag = paramCompoundButton.getTag().toString();
      // keep at most the previous and the new selection; the previous one gets unchecked
      if (TodayEntrust.getRadioItems(entrust).size() == 2) {
        TodayEntrust.getRadioItems(entrust).remove(0);
      }
      HashMap localHashMap = new HashMap();
      localHashMap.put("RadioButton", paramCompoundButton);
      localHashMap.put("tag", selectedTag);
      TodayEntrust.getRadioItems(entrust).add(localHashMap);
      if (TodayEntrust.getRadioItems(entrust).size() > 1) {
        ((RadioButton)((Map)TodayEntrust.getRadioItems(entrust).get(0)).get("RadioButton")).setChecked(false);
      }
    }
  }
}
