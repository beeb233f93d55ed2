/*
 * A button listener that only dismisses its own dialog; StartActiveDialogHandler attaches it as
 * the negative button.
 */
package com.PRILEVO;

import android.content.DialogInterface;

class StartActiveCancelListener implements DialogInterface.OnClickListener
{
  final StartActiveDialogHandler outer;

  StartActiveCancelListener(StartActiveDialogHandler handler)
  {
   this.outer = handler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
