/*
 * Mutable holder for the parts of an exchange request or reply: packet headers, a short matrix,
 * int and pair matrix readers, grid and binary responses, plus a status, a mode and a count. It
 * only stores and returns what callers set, with no parsing or checks.
 */
package com.cyvodor.stock.trade;

public class ExchangeRequestInfo
{
  private PacketHeader[] items;
  private BinaryResponse trailer;
  private GridResponse fieldInfo;
  private IntMatrixReader body;
  private ShortMatrix matrix;
  private PairMatrixReader header;
  private short status = 0;
  /**
   * Starts as AppConstants.statusZero; getMode widens this byte to int, so a negative stored byte
   * comes back negative.
   */
  private byte mode = AppConstants.statusZero;
  /**
   * Package-private, so code in this package can also read or write it directly, bypassing the
   * accessors.
   */
  int count = 0;

  public short getStatus() {
    return this.status;
  }

  public void setMode(byte mode_)
  {
    this.mode = mode_;
  }

  public void setCount(int count_) {
    this.count = count_;
  }

  public void setMatrix(ShortMatrix matrix_) {
    this.matrix = matrix_;
  }

  public void setBody(IntMatrixReader body_) {
    this.body = body_;
  }

  public void setHeader(PairMatrixReader header_) {
    this.header = header_;
  }

  public void setFieldInfo(GridResponse fieldInfo_) {
    this.fieldInfo = fieldInfo_;
  }

  public void setTrailer(BinaryResponse trailer_) {
    this.trailer = trailer_;
  }

  public void setStatus(short status_) {
    this.status = status_;
  }

  public void setItems(PacketHeader[] items_) {
    this.items = items_;
  }

  public int getMode() {
    return this.mode;
  }

  public int getCount() {
    return this.count;
  }

  public PacketHeader[] getItems() {
    return this.items;
  }

  public IntMatrixReader getBody() {
    return this.body;
  }

  public ShortMatrix getMatrix() {
    return this.matrix;
  }

  public GridResponse getFieldInfo() {
    return this.fieldInfo;
  }
}
