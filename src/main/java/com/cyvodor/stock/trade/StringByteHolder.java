/*
 * Mutable pair of a text and a one-byte flag with plain getters and setters. Until set, the text
 * is null and the flag is 0.
 */
package com.cyvodor.stock.trade;

public class StringByteHolder {
  private String text;
  
  private byte flag;
  
  public String getText() {
    return this.text;
  }
  
  public void setFlag(byte paramByte) {
    this.flag = paramByte;
  }
  
  public void setText(String paramString) {
    this.text = paramString;
  }
  
  public byte getFlag() {
    return this.flag;
  }
}
