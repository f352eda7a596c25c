package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

/**
 * Define the basic package structure and the method to packge and unpackage
 * data
 *
 * Data Package format: 2 bytes Header
 * + 4 bytes int package length  --- the total length include crc as well
 * + 4 bytes int count
 * + 4 bytes int sdk version
 * + 4 bytes int type
 * + N bytes Data
 * + 2 Bytes Footer
 * + 4 bytes byte-sum checksum of everything before it
 *
 */
public class PProtocol
{
    private static final int HEADER1_LENGTH = 1;
    private static final int HEADER2_LENGTH = 1;
    private static final int SIZE_LENGTH = 4;
    private static final int COUNT_LENGTH = 4;
    private static final int SDK_LENGTH = 4;
    private static final int TYPE_LENGTH = 4;
    private static final int TAIL1_LENGTH = 1;
    private static final int TAIL2_LENGTH = 1;
    private static final int CRC_LENGTH = 4;

    public static final int TYPE_INVALID = 0;
    public static final int TYPE_MOTIONEVENT = 1;
    public static final int TYPE_KEYEVENT = 2;

    /**
     * CRC_LENGTH is counted here although the checksum is written after the footer, so header,
     * footer and CRC together take 24 bytes.
     */
    private static final int HEADER_LENGHT = HEADER1_LENGTH + HEADER2_LENGTH + SIZE_LENGTH + COUNT_LENGTH + SDK_LENGTH + TYPE_LENGTH + CRC_LENGTH; //22
    private static final int TAIL_LENGHT = TAIL1_LENGTH + TAIL2_LENGTH; //2

    public static final int PKGDATA_SIZE          = 1024;
    private static final byte[] s_header = { -119, -119 };
    private static final byte[] s_tail = { -104, -104 };
    private static final int s_sdkver = Build.VERSION.SDK_INT;
    /**
     * Written by both pkgData and unpkgData on any instance.
     */
    public static int s_count=0;


    public int type = TYPE_INVALID;
    public byte[] data = null;
    public int sdkver_from = 0;
    public boolean isValid = false;


    /**
     * generate the Data Package in one array type.
     * @return the Data Package;
     * @throws IllegalBlockSizeException
     */
    public byte[] pkgData() throws IllegalBlockSizeException
    {
        if(null == data || 0 == data.length)
            return null;

        // The total counts header, data, footer and CRC; 10 data bytes give 22 + 10 + 2 = 34.
        int pkg_length = HEADER_LENGHT + data.length + TAIL_LENGHT;

        // This caps the data at 1000 bytes, since 24 bytes of framing must also fit in
        // PKGDATA_SIZE.
        if(pkg_length >PKGDATA_SIZE){
            throw new IllegalBlockSizeException("Data size is more than " + "PKGDATA_SIZE");
        }

        // The returned array is always PKGDATA_SIZE long, and bytes past pkg_length stay zero.
        byte[] tempBuf=new byte[PKGDATA_SIZE];

        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream dos=new DataOutputStream(baos);
        try{
            //0-1 2 bytes Header
            dos.write(s_header);
            //2-5 4 bytes int data length including CRC32
            dos.writeInt(pkg_length);
            //6-9 4 bytes of count
            dos.writeInt(s_count);
            //10-13 4 bytes of sdk version
            dos.writeInt(s_sdkver);
            //14-17 4 bytes of type
            dos.writeInt(type);
            //18-... N bytes Data
            dos.write(data);
            //...-... 2 bytes Footer
            dos.write(s_tail);

            //everything written so far, i.e. the package without the checksum
            byte[] calcu_data = baos.toByteArray();
            //sum of all bytes written so far, appended as the last 4 bytes
            int calucrc=caculateCRC(calcu_data,calcu_data.length);
            dos.writeInt(calucrc);
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }

        byte[] calcu_data = baos.toByteArray();
        //check the system capacity
        if(calcu_data.length > tempBuf.length){
            throw new IllegalBlockSizeException("Data size is more than " + "PKGDATA_SIZE");
        }

        System.arraycopy(calcu_data, 0, tempBuf, 0, calcu_data.length);

        // The counter advances only after a package was built, and it is static, so all instances
        // share it.
        s_count++;

        return tempBuf;
    }

    private int caculateCRC(byte[] buf, int size)
    {
        // An empty buffer, or a size larger than the buffer, yields 0 instead of a sum.
        if(null == buf || 0 == buf.length || size > buf.length)
            return 0;

        int crc = 0;
        for(int i = 0; i < size; i++)
        {
            // Bytes are signed, so the sum can be negative, and it wraps silently on int overflow.
            crc = crc + buf[i];
        }
        return crc;
    }

    /**
     * Unpack the Data Package with current data set
     * @param buf  The Data Package
     * @return true if unpack data is valid, otherwise return false
     */
    public boolean unpkgData(byte[] buf)
    {
        // Only buffers of exactly PKGDATA_SIZE are accepted, which is the size pkgData returns.
        if(null == buf || 0 == buf.length || buf.length!= PKGDATA_SIZE)
            return false;

        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        DataInputStream dis = new DataInputStream(bais);
        int byte_length;
        try{
            //Header/Tailer Check.
            if(!checkHeaders(dis)) return false;
            //4bytes, length: including above data length and that of crc
            byte_length = dis.readInt();
            // Lengths below 24 are rejected, so the payload size computed below is never negative.
            if(byte_length > PKGDATA_SIZE || byte_length < HEADER_LENGHT + TAIL_LENGHT) return false;
            //4bytes int count, 4bytes sdkversion info
            s_count = dis.readInt();
            // checkSDKVer only stores the sender's version in sdkver_from and returns true.
            if(!checkSDKVer(dis)){
                throw new IllegalArgumentException(String.format(
                        "Client data with sdk %d is unmatched with Server's sdk %d",
                        sdkver_from, s_sdkver));
            }
            //4bytes int, 4bytes type
            type = dis.readInt();
            //the payload is what remains after header, tailer and crc
            data = new byte[byte_length - HEADER_LENGHT - TAIL_LENGHT];
            dis.read(data);
            if(!checkTails(dis)){
                isValid = false;
                data = null;
                type = TYPE_INVALID;
                sdkver_from = 0;
                return false;
            }
            //4bytes CRC, at the end of the tailer
            int crc = dis.readInt();
            // The checksum covers the first byte_length minus 4 bytes of buf, that is, everything
            // before the CRC field.
            byte_length -= CRC_LENGTH;
            if(crc != caculateCRC(buf, byte_length)){
                isValid = false;
                data = null;
                type = TYPE_INVALID;
                sdkver_from = 0;
                return false;
            }
            isValid = true;
        }catch(IOException e){
            e.printStackTrace();
            isValid = false;
            data = null;
            type = TYPE_INVALID;
            sdkver_from = 0;
            return false;
        }

        return true;
    }

    private boolean checkSDKVer(DataInputStream dis) throws IOException
    {
        sdkver_from = dis.readInt();
        return true;
    }

    private boolean checkTails(DataInputStream dis) throws IOException
    {
        byte[] tail = new byte[TAIL1_LENGTH + TAIL2_LENGTH];
        dis.read(tail);
        return  Arrays.equals(tail, s_tail);
    }

    private boolean checkHeaders(DataInputStream dis) throws IOException
    {
        byte[] header = new byte[HEADER1_LENGTH + HEADER2_LENGTH];
        dis.read(header);
        return Arrays.equals(header, s_header);
    }

    public int getpkgDataSize(byte[] buf)
    {
        // The buffer must be longer than 24 bytes, and the length is read as a big-endian int at
        // offset 2.
        if(null == buf || buf.length <= HEADER_LENGHT + TAIL_LENGHT)
            return -1;

        byte[] sizebuf = new byte[SIZE_LENGTH];
        System.arraycopy(buf,HEADER1_LENGTH + HEADER2_LENGTH,sizebuf,0,SIZE_LENGTH);

        return byteArray2Int(sizebuf);
    }

    public int getType(byte[] buf)
    {
        if(null == buf || buf.length <= HEADER_LENGHT)
            return TYPE_INVALID;
        byte[] typebuf = new byte[TYPE_LENGTH];
        System.arraycopy(buf, HEADER1_LENGTH + HEADER2_LENGTH + SIZE_LENGTH + COUNT_LENGTH + SDK_LENGTH, typebuf, 0, TYPE_LENGTH);
        return byteArray2Int(typebuf);
    }

    private byte[] int2byteArray(int value)
    {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        DataOutputStream dos=new DataOutputStream(baos);
        try{
            dos.writeInt(value);
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }

        return baos.toByteArray();
    }

    private int byteArray2Int(byte[] buf)
    {
        if(null == buf || 0 == buf.length)
            return -1;

        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        DataInputStream dis = new DataInputStream(bais);
        int ret = -1;

        try{
            ret = dis.readInt();
        }catch(IOException e){
            e.printStackTrace();
            ret = -1;
        }

        return ret;
    }
}
