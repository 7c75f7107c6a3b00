/*
 * Mutable pair of two ints with a getter and setter for each; both start at 0.
 */
package com.cyvodor.stock.trade;

public class IntPair
{
  private int first;
  private int second;

  public int getFirst()
  {
    return this.first;
  }

  public void setFirst(int first_) {
    this.first = first_;
  }

  public int getSecond() {
    return this.second;
  }

  public void setSecond(int second_) {
    this.second = second_;
  }
}
