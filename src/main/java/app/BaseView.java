/*
 * A plain View subclass whose constructor only forwards the context to View.
 */
package app;

import android.content.Context;
import android.view.View;

public class BaseView extends View
{
  public BaseView(Context context)
  {
	  super(context);
  }
}
