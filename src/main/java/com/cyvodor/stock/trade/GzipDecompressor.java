/*
 * Inflates a gzip byte array given to setInput and returns the plain bytes, or null when reading
 * the stream throws.
 */
package com.cyvodor.stock.trade;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class GzipDecompressor
{

    private byte input[];
    private int length;
    private byte output[];

    public GzipDecompressor()
    {
    }

    public void setInput(byte abyte0[], int i)
    {
        input = abyte0;
        length = i;
    }

    public byte[] decompress()
    {
    	// The whole array is wrapped, so the length saved by setInput does not limit what is read.
    	ByteArrayInputStream bais  = new ByteArrayInputStream(input);
    	GZIPInputStream gis = null;
    	try
        {
            gis = new GZIPInputStream(bais);
            int c;
            byte buf[] = new byte[100000];
            int i = 0;
			
            while((c = gis.read()) != -1) 
			{
				// The buffer doubles when it is full, so output beyond 100000 bytes is still kept
				// whole.
				if (i == buf.length) buf = Arrays.copyOf(buf, buf.length * 2);
				buf[i]=(byte) c;
				i++;
			}
            
            // The result is trimmed to exactly the number of bytes read.
            output = new byte[i];
            for(int k=0;k<i;k++){
            	output[k]=buf[k];
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            output = null;
        }finally{
        	try
        	{
        		if (gis!=null)gis.close();
        	}catch(Exception e)
			{
				
			}
        }
    	
		return output;
    }
}
