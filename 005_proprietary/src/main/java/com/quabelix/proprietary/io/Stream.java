/*
 * Provides typed binary reading and writing on top of primitives that a subclass supplies: read
 * one byte, write one byte, seek, position and length. Multi-byte numbers are encoded
 * little-endian through a shared 8-byte scratch buffer. Doubles travel as their raw long bits, and
 * strings as a length prefix followed by one byte per character. Every typed read goes through
 * readFully, which turns an end of data before the requested count into
 * ProprietaryStreamReadException, so a truncated record fails instead of returning partial data.
 * setPosition is shorthand for seeking from the beginning.
 */
package com.quabelix.proprietary.io;

import com.quabelix.proprietary.security.ProprietaryStreamReadException;
import com.quabelix.proprietary.security.ProprietaryUtil;

public abstract class Stream 
{        
    /**
     * Scratch area reused by every fixed-size read and write; its contents only hold until the
     * next call, so calls on one instance need to be serialized.
     */
    private final byte[] buffer = new byte[8];		
    
    public void writeBoolean(boolean b)
    {
        // true is stored as 1 and false as 0; readBoolean treats any positive byte as true.
        buffer[0] = (byte)(b ? 1:0);
        writeBuffer(buffer,1);		
    }
    
    public void writeByte(byte b)
    {
        buffer[0] = b;
        writeBuffer(buffer,1);
    }
    
    public void writeShort(short s)
    {	
        // Low byte first: writeShort((short)0x1234) writes 0x34 and then 0x12.
        buffer[0] = (byte)(s >> 0);
        buffer[1] = (byte)(s >> 8);	
        writeBuffer(buffer,2);
    }
    
    public void writeInt(int i)
    {		
        // Little-endian, so 0x01020304 is written as 04 03 02 01.
        buffer[0] = (byte)(i >> 0);		
        buffer[1] = (byte)(i >> 8);
        buffer[2] = (byte)(i >> 16);		
        buffer[3] = (byte)(i >> 24);
        writeBuffer(buffer,4);		
    }
    
    public void writeLong(long l)
    {
        buffer[0] = (byte)(l >> 0);		
        buffer[1] = (byte)(l >> 8);		
        buffer[2] = (byte)(l >> 16);		
        buffer[3] = (byte)(l >> 24);
        buffer[4] = (byte)(l >> 32);		
        buffer[5] = (byte)(l >> 40);
        buffer[6] = (byte)(l >> 48);
        buffer[7] = (byte)(l >> 56);		
        writeBuffer(buffer,8);		
    }
    
    public void writeDouble(double d)
    {
        // Writes the bit pattern, so readDouble gets back the same value; doubleToLongBits writes
        // every NaN as the one canonical pattern.
        writeLong(Double.doubleToLongBits(d));
    }
    
    public void writeString(String s)
    {
        if (s!=null)
        {
            // Lengths up to 65535 fit the 16-bit prefix: the cast keeps the low 16 bits, and
            // readString masks with 0xffff to read them back as unsigned, so a length of 40000
            // round-trips.
            if (s.length()>65535)
                throw new IllegalArgumentException("String não pode ter mais de 65535 caracteres");
            int length =s.length();
            writeShort((short)length);
            for (int i =0;i<length;i++)
                writeByte((byte)s.charAt(i));
        }
        else 
            writeShort((short)0);
    }
    
    public void writeShortString(String s)
    {
        if (s!=null)
        {
            // The one-byte prefix allows at most 255; readShortString masks with 0xff, so a length
            // of 200 is not read as -56.
            if (s.length()>255)
                throw new IllegalArgumentException("String não pode ter mais de 255 caracteres");
            int length =s.length();
            writeByte((byte)length);
            for (int i =0;i<length;i++)
                writeByte((byte)s.charAt(i));
        }
        else 
            writeByte((byte)0);        
    }
    
    public boolean readBoolean()
    {
        readFully(buffer,1);
        if (buffer[0]>0)
            return true;
        return false;
    }
    
    public byte readByte()
    {
        readFully(buffer,1);
        return buffer[0];		
    }
    
    public short readShort()
    {
        readFully(buffer,2);
        int ch1 = (buffer[0] & 0xFF);
        int ch2 = (buffer[1] & 0xFF);
        // Masking each byte with 0xFF stops sign extension; bytes 0x34 and 0x12 give 0x1234.
        return (short)((ch2 << 8) + ch1);		
    }
    
    public int readInt()
    {
        readFully(buffer,4);
        int ch1 = (buffer[0] & 0xFF);
        int ch2 = (buffer[1] & 0xFF);
        int ch3 = (buffer[2] & 0xFF);
        int ch4 = (buffer[3] & 0xFF);
        // The masks make bytes FF 00 00 00 give 255 rather than -1.
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1));
    }
    
    public long readLong()
    {		
        readFully(buffer,8);
        
        int ch1 = (buffer[0] & 0xFF);
        int ch2 = (buffer[1] & 0xFF);
        int ch3 = (buffer[2] & 0xFF);
        int ch4 = (buffer[3] & 0xFF);
        int ch5 = (buffer[4] & 0xFF);
        int ch6 = (buffer[5] & 0xFF);
        int ch7 = (buffer[6] & 0xFF);
        int ch8 = (buffer[7] & 0xFF);
        
        // Each part is widened to long before shifting, because shifting an int by 32 or more
        // would wrap the shift count.
        return ((long)ch8 << 56) + 
	((long)ch7 << 48) + 
	((long)ch6 << 40) + 
	((long)ch5 << 32) + 
	((long)ch4 << 24) + 
	((long)ch3 << 16) + 
	((long)ch2 << 8) + 
	((long)ch1 << 0);				
    }	
    
    public double readDouble()
    {
        return Double.longBitsToDouble(readLong());
    }
    
    public String readString()
    {
        int length = readShort() & 0xffff;		
        if (length == 0)
            return null;
        byte[] buff = new byte[length];
        readFully(buff, length);
        
        return ProprietaryUtil.byteArrayToString(buff);
    }	

    public String readShortString()
    {
        int length = readByte() & 0xff;		
        if (length == 0)
            return null;
        byte[] buff = new byte[length];
        readFully(buff, length);
        
        return ProprietaryUtil.byteArrayToString(buff);
    }	

    /**
     * Reads exactly count bytes through read() and returns count; it returns -1 when the very
     * first read hits end of data, and throws when the data ends part way through.
     */
    public int readBuffer(byte[] buff, int count)
    {
        // Follows the InputStream.read argument contract: a null buffer, a negative count or a
        // count beyond the array length is rejected, and a count of 0 returns 0 without reading.
        if (buff == null) 
        	throw new NullPointerException();
        else if ((count < 0) || (count > buff.length)) 
        	throw  new IndexOutOfBoundsException();
        else if (count == 0) 
        	return 0;
        
        int       c;
        int       i;        

        for (i = 0; i < count; i++) 
        {            
            if ((c = read()) == -1) 
                break;
            buff[i] = (byte) c;
        }
        
        // Asking for 4 bytes when only 2 remain throws here after those 2 have been consumed; an
        // end of data at i == 0 is reported as -1.
        if ((i != 0) && (i != count))
            throw new ProprietaryStreamReadException("Fim do arquivo alcançado");

        return (i == 0) ? -1 : i;
    }	

    /**
     * Same as readBuffer, but end of file before the first byte throws as well.
     */
    private void readFully(byte[] buff, int count)
    {
        if (readBuffer(buff, count) == -1)
            throw new ProprietaryStreamReadException("Fim do arquivo alcançado");
    }

    /**
     * Writes the first count bytes of the array one at a time through write; a count of 0 or less
     * writes nothing.
     */
    public void writeBuffer(byte[] bytes, int count)
    {
        if (bytes == null) 
        	throw new NullPointerException();
        else if (count == 0) 
        	return;
        
        int       i;        

        for (i = 0; i < count; i++) 
        {            
            write(bytes[i]);            
        }         
    }	
	
    /**
     * Subclass contract: return the next byte as 0 to 255, or -1 at the end of the data, which
     * readBuffer uses to stop.
     */
    protected abstract int read();	
    protected abstract void write(byte b);
	
    /**
     * The subclass interprets offset according to origin; FileStream counts END offsets backwards
     * from the length.
     */
    public abstract void seek(long offset, StreamPosition origin);
	
    public abstract int  getPosition();
    public abstract long getLength();
	
    public void setPosition(long position)
    {	
        seek(position,StreamPosition.BEGIN);
    }

    /**
     * Does nothing by default; subclasses that hold resources override it.
     */
    public void close() 
    {    
    }
    
    /**
     * Returns an object that reports the modification time of the underlying data.
     */
    public abstract IStreamHandler getHandler();
        
}
