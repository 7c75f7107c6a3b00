package com.cyvodor.stock.trade;

public class ReplyBuffer
{
    private char[] chars;
    private byte  status;
    private int   length;

    /**
     * @param status the status to set
     */
    public void setStatus(byte status)
    {
        this.status = status;
    }

    /**
     * @param length the length to set
     */
    public void setLength(int length)
    {
        this.length = length;
    }

    /**
     * @param chars the chars to set
     */
    public void setChars(char[] chars)
    {
        // Keeps the caller's array itself, so later changes to it show through getChars.
        this.chars = chars;
    }

    /**
     * @return the chars
     */
    public char[] getChars()
    {
        return chars;
    }

    /**
     * @return the status
     */
    public byte getStatus()
    {
        return status;
    }

}
