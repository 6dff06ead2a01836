/*
 * Implements the byte-level read, write, seek and length operations of Stream over a
 * RandomAccessFile, so that Stream's typed little-endian readers and writers work on a file on
 * disk. Each constructor opens the file at once in the given RandomAccessFile mode. Every
 * IOException from the file is rethrown as ProprietaryStreamReadException, carrying only the
 * original message. The file name kept at construction is read again by the handler from
 * getHandler to report the file's modification time. The file stays open until close is called.
 */
package com.quabelix.proprietary.io;

import com.quabelix.proprietary.security.ProprietaryStreamReadException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileStream extends Stream
{
    /**
     * Opened in the constructor and shared by every override until close.
     */
    private RandomAccessFile randomAccessFile;
    /**
     * Name that FileStreamHandler uses to look the file up again; the String constructor keeps it
     * as passed, and the File constructor stores the canonical path.
     */
    private final String fileName;

    public FileStream(String fileName, String mode) 
    {
        this.fileName = fileName;
        try
        {
            // The mode goes straight to RandomAccessFile, which accepts "r", "rw", "rws" or "rwd"
            // and throws IllegalArgumentException for anything else; a path that cannot be opened,
            // such as a missing file in "r" mode, surfaces as FileNotFoundException.
            randomAccessFile = new RandomAccessFile(fileName,mode);
        }
        catch (FileNotFoundException e)
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }        
    }
    
    public FileStream(File file, String mode)
    {
        try
        {
            // The canonical path is absolute, so the handler's later lookup resolves to the same
            // file; if it cannot be resolved, the failure is wrapped in an unchecked
            // RuntimeException before the file is opened.
            this.fileName = file.getCanonicalPath();
        }
        catch (IOException e)
        {
            throw new RuntimeException (e);
        }
        try
        {
            randomAccessFile = new RandomAccessFile(file,mode);
        }
        catch (FileNotFoundException e)
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }        
    }
    @Override    
    protected int read()
    {
        try 
        {			
            // RandomAccessFile.read returns the next byte as 0 to 255, or -1 at end of file, and
            // Stream.readBuffer relies on that -1 to detect the end.
            return randomAccessFile.read();
        } 
        catch (IOException e) 
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }
    }
    @Override    
    protected void write(byte b)
    {
        try
        {
            // RandomAccessFile.write(int) stores only the low 8 bits, so the byte goes out
            // unchanged; writing past the end makes the file longer.
            randomAccessFile.write(b);
        }
        catch (IOException e)
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }
    }
    
    @Override
    public void seek(long offset, StreamPosition origin) 
    {
        try
        {
            switch (origin)
            {
                case BEGIN:
                    randomAccessFile.seek(offset);
                    break;
                case CURRENT:
                    // Relative to the current pointer: from position 10, an offset of -4 moves to
                    // 6.
                    randomAccessFile.seek(getPosition()+offset);
                    break;
                case END:
                    // END counts the offset backwards from the length: in a 100-byte file, offset
                    // 4 lands at 96 and offset 0 lands at the end.
                    randomAccessFile.seek(randomAccessFile.length()-offset);
                    break;
                default:
                    // Reached only if StreamPosition gains a constant that is not handled above.
                    throw new IllegalArgumentException(String.format("Unknown position: %s",origin.name()));
            }        
        } 
        catch (IOException e) 
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }    
    }
    
    @Override
    public int getPosition() 
    {
        try
        {
            // The file pointer is a long and is narrowed to int here.
            return (int)(randomAccessFile.getFilePointer());
        }
        catch (IOException e)
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }
    }
    
    @Override
    public long getLength()
    {
        try
        {
            return randomAccessFile.length();
        }
        catch (IOException e)
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }
    }
    
    @Override
    public void close() 
    {
        try
        {
            randomAccessFile.close();
        }
        catch (IOException e)
        {
            throw new ProprietaryStreamReadException(e.getMessage());
        }
    }
    
    /**
     * A non-static inner class, so it can read the enclosing stream's fileName.
     */
    private class FileStreamHandler implements IStreamHandler
    {
        @Override
        public long lastModified() 
        {
            // A new File is built on each call, so the result reflects the file on disk at call
            // time; File.lastModified returns 0 when the file does not exist or cannot be read.
            File file = new File(fileName);
            return file.lastModified();
        }
    }
    @Override
    public IStreamHandler getHandler() 
    {
        // Each call returns a fresh handler, and all of them refer to the same file name.
        return new FileStreamHandler();
    }
}
