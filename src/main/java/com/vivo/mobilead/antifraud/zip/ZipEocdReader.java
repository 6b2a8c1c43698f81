/*
 * Locates the ZIP end-of-central-directory record at a file's tail and reads fields from it.
 * findEocd first tries the no-comment case, then allows a comment of up to 65535 bytes. The record
 * is returned as a little-endian slice starting at its signature, paired with its absolute file
 * offset. The accessors read unsigned 32-bit fields 12 and 16 bytes past the slice's position.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.security.crypto.strings.codec.StringDecoder2;

public final class ZipEocdReader {
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int EOCD_SIGNATURE = 101010256;
    private static final int MAX_COMMENT_LENGTH = 65535;
    private static final int MIN_EOCD_SIZE = 22;
    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    public static long getCentralDirectoryOffset(ByteBuffer eocdBuf)
    {
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position()+16);
    }
    
    private static long readUnsignedInt(ByteBuffer buffer, int offset)
    {
        // Masking keeps values at or above 2^31 positive, so a stored -1 becomes 4294967295.
        return ((long)buffer.getInt(offset)) & 4294967295L;
    }
    
    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile raf) throws IOException
    {
        if (raf.length() < 22)
            return null;
        // A file without a comment then costs a 22-byte read rather than up to 65557 bytes.
        Pair<ByteBuffer, Long> eocdValue = searchEocd(raf, 0);
        if (eocdValue != null)
        {
            return eocdValue;
        }
        return searchEocd(raf, 65535);
    }
    
    private static Pair<ByteBuffer, Long> searchEocd(RandomAccessFile raf, int maxCommentLength) throws IOException
    {
        if (maxCommentLength < 0 || maxCommentLength > 65535)
        {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{},194) + maxCommentLength);
        }
        long fileSize = raf.length();
        if (fileSize < 22)
        {
            return null;
        }
        // Example: a 100-byte file with allowance 65535 gives min(65535, 78) + 22 = 100, so the
        // whole file is read from offset 0.
        ByteBuffer buffer = ByteBuffer.allocate(((int)Math.min((long)maxCommentLength, fileSize - ((long)22))) + 22);
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        buffer.order(order);
        long eocdOffset = fileSize-buffer.capacity();
        raf.seek(eocdOffset);
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int i = findEocdOffset(buffer);
        if (i == -1)
        {
            return null;
        }
        ((Buffer) buffer).position(i);
        ByteBuffer eocdBuf = buffer.slice();
        // slice() returns a big-endian buffer, so the order is set again; otherwise the accessors'
        // checkLittleEndian would throw.
        eocdBuf.order(order);
        return Pair.create(eocdBuf, Long.valueOf(eocdOffset+((long)i)));
    }
    
    public static final boolean hasZip64Locator(RandomAccessFile apk, long apkLength) throws IOException
    {
        // readInt is big-endian, so the four bytes at apkLength - 20 are compared in that order; a
        // negative offset returns false.
        long offset = apkLength + -20;
        if (offset < 0)
        {
            return false;
        }
        apk.seek(offset);
        return apk.readInt() == 1347094023;
    }
    
    private static int findEocdOffset(ByteBuffer zipBuf)
    {
        checkLittleEndian(zipBuf);
        int capacity = zipBuf.capacity();
        if (capacity < 22)
        {
            return -1;
        }
        int start = capacity - 22;
        int min = Math.min(start, 65535);
        // Scan backwards; a match needs the signature and a comment length reaching the buffer end
        for (int i = 0; i <= min; i++)
        {
            // Example: with capacity 30, start is 8; at i = 8 the candidate sits at index 0 and
            // matches only if its comment-length field reads 8.
            int eocdOffset = start-i;
            if (zipBuf.getInt(eocdOffset) == 101010256 && readUnsignedShort(zipBuf, eocdOffset + 20) == i)
            {
                return eocdOffset;
            }
        }
        return -1;
    }
    
    private static void checkLittleEndian(ByteBuffer buffer)
    {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN)
        {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{},227));
        }
    }
    
    private static int readUnsignedShort(ByteBuffer buffer, int offset)
    {
        return 65535 & buffer.getShort(offset);
    }
    
    public static long getCentralDirectorySize(ByteBuffer eocdBuf)
    {
        checkLittleEndian(eocdBuf);
        return readUnsignedInt(eocdBuf, eocdBuf.position()+12);
    }
}
