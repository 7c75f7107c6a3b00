/*
 * Copies text and status from a ReplyBuffer into a StringByteHolder; a null source resets the
 * target to empty text and flag 0.
 */
package com.cyvodor.stock.trade;

public final class MessageFieldCopier
{
  public static void copyPacket(ReplyBuffer msg, StringByteHolder dest)
  {
    if (msg != null) {
      if (msg.getChars() != null) {
        dest.setText(new String(msg.getChars()));
      }
      dest.setFlag(msg.getStatus());
      if (32 <= dest.getFlag());
    }
    else
    {
      dest.setText("");
      dest.setFlag((byte) 0);
    }
  }
}
