package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

/***
 * 
 * Example Usage:
 *  Client:
 *      //Filling event data
 *      PProtocol pp = new PProtocol();
 *      pp.type= PProtocol.TYPE_MOTIONEVENT;
 *      pp.data = sData;
 *      //packaging at client
 *      byte[] sendbuf = pp.pkgData();
 *      //send buffer
 *  Server:
 *      //unpack buffer at server
 *      PProtocol ppClient = new PProtocol();
 *      if(ppClient.unpkgData(buf)){ ... }
 */
public class  PProtocol{
	public int type;
	public byte[] data;
	public int sdkver_from;
	public boolean isValid;
	/**
	 * Shared by all instances: pkgData increments it after each packet it builds, and unpkgData
	 * overwrites it with the count read from the incoming packet.
	 */
	public static int s_count;
	
	public static final int TYPE_INVALID = 0;		//invalid
	public static final int TYPE_MOTIONEVENT = 1;	//touch event
	public static final int TYPE_KEYEVENT = 2;		//key event
	/*about header*/
	private static final byte [] s_header = {(byte)0x89,(byte)0x89}; 
	/**
	 * The fixed fields before the data are 2 header bytes plus four 4-byte ints (18 bytes), which
	 * with the 4-byte CRC make HEADER_LENGHT 22.
	 */
	private static final int HEADER1_LENGTH = 1;
	private static final int HEADER2_LENGTH = 1;
	
	private static final int SIZE_LENGTH = 4;
	private static final int COUNT_LENGTH = 4;
	private static final int SDK_LENGTH = 4;
	private static final int TYPE_LENGTH = 4;
	
	/*header fields plus crc*/
	private static final int HEADER_LENGHT = 22;
	
	/*about tail*/
	private static final byte [] s_tail = {(byte)0x98,(byte)0x98}; 
	private static final int TAIL1_LENGTH = 1;
	private static final int TAIL2_LENGTH = 1;
	private static final int TAIL_LENGHT = TAIL1_LENGTH + TAIL2_LENGTH;
	
	/*about crc*/
	private static final int CRC_LENGTH = 4;
	/*about ver*/
	private static final int s_sdkver = Build.VERSION.SDK_INT;
	/*package data size*/
	public static final int PKGDATA_SIZE = 1024;
	
	public PProtocol(){
		type=TYPE_INVALID;
		data=null;
		sdkver_from = 0;
		isValid=false;
	}
	
	/***
	 * Package data
	 * @return <pre>
	 * 	A PKGDATA_SIZE buffer starting with such format: 
	 *  |Header|PKG_Len|Count|SDKVer|Type|Data|Tail|CRC|
	 * </pre>
	 * @throws IllegalBlockSizeException 
	 */
	public byte[] pkgData() throws IllegalBlockSizeException {
		if ( data == null || data.length == 0)
			return null;
		// pkglen is the full packet length with the CRC included; for example 10 data bytes give
		// 22 + 10 + 2 = 34, so data may be at most 1000 bytes.
		int pkglen = HEADER_LENGHT + data.length + TAIL_LENGHT;
		
		if (pkglen > PKGDATA_SIZE)
			throw new IllegalBlockSizeException("Data size is more than PKGDATA_SIZE");
		
		// The returned buffer is always PKGDATA_SIZE bytes; bytes past the packet stay zero, so
		// receivers take the real length from PKG_Len.
		byte[] bytePack = new byte[PKGDATA_SIZE];
		ByteArrayOutputStream bo =  new ByteArrayOutputStream();
		DataOutputStream dout=new DataOutputStream(bo);		
	
		try {
			//Write Header
			dout.write(s_header);
			//write data size 
			dout.writeInt(pkglen);
			//write s_count
			dout.writeInt(s_count);
			//write sdk version
			dout.writeInt(s_sdkver);
			//write type 	
			dout.writeInt(type);		
			//write data
			dout.write(data);  
			//write tail
			dout.write(s_tail);
			//compute crc
			byte[] tmp = bo.toByteArray();
			// The CRC covers every byte written before it, that is the first pkglen - 4 bytes.
			dout.writeInt(caculateCRC(tmp,tmp.length));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		byte[] bytePack2 = bo.toByteArray();
		if(bytePack2.length>bytePack.length)
			throw new IllegalBlockSizeException("Data size is more than PKGDATA_SIZE");
		System.arraycopy(bytePack2, 0, bytePack, 0, bytePack2.length);
		// Advances only once a packet is fully built; early returns and exceptions leave the
		// counter unchanged.
		s_count++;
		return bytePack;
	}

	/*
	 * (non-javadoc)
	 * caculate crc
	 */
	private int caculateCRC(byte[] data,int len) {
		if (data == null || data.length == 0 || len > data.length)
				return 0;
		int crc=0;
		for (int i = 0; i < len; i++) {
			// Plain sum of signed bytes; int overflow wraps, the same way on both sides.
			crc +=data[i];
		}
		return crc;
	}

	/*Unpackage byte stream 
	 * @param bytePkg pkg to process
	 * @return true or false
	 * @throws IllegalArgumentException 
	 */
	public boolean unpkgData(byte[] bytePkg) {
		// Only full PKGDATA_SIZE buffers are accepted, which is the size pkgData always returns.
		if (bytePkg == null || bytePkg.length == 0 || bytePkg.length != PKGDATA_SIZE ) 
				return false;
		ByteArrayInputStream bin = new ByteArrayInputStream(bytePkg);
		DataInputStream din = new DataInputStream(bin);
		try {
		//check headers
		if (!checkHeaders(din))
			return false;
		//get data size
		int datalen = din.readInt();
		// datalen is the whole packet length (pkglen), not the payload size; the payload is
		// datalen - 24 bytes.
		if (datalen > PKGDATA_SIZE || datalen < HEADER_LENGHT + TAIL_LENGHT)
			return false;
		//get count
		s_count = din.readInt();		
		//get SDK version
		if (!checkSDKVer(din)) {
			throw new IllegalArgumentException(String.format("Client data with sdk %d is unmatched with Server's sdk %d", sdkver_from, s_sdkver));
		}
		//get type
		type = din.readInt();
		//get data and check tails
		data = new byte[datalen-HEADER_LENGHT-TAIL_LENGHT];
		// Cannot come up short: datalen is at most PKGDATA_SIZE, so the packet lies wholly inside the
		// 1024-byte buffer.
		din.read(data);	
		if (!checkTails(din)){
			isValid = false;
			data = null;
			sdkver_from = 0;
			type = 0;
			return false;
		}
		//check crc
		int truecrc = din.readInt();
		// Same range that pkgData summed: every byte before the CRC field.
		if (truecrc != caculateCRC(bytePkg,datalen-CRC_LENGTH)) {
			// Instance fields are reset on mismatch; s_count keeps the value already read.
			isValid = false;
			data = null;
			sdkver_from = 0;
			type = 0;
			return false;
		}
		else isValid = true;
			
		} catch (IOException e) {
			e.printStackTrace();
			isValid = false;
			data = null;
			type = 0;
			sdkver_from = 0;
			return false;
		}
		return true;
		
	}

	/*
	 * (non-javadoc)
	 * check sdk version, set sdkver_from
	 */
	private boolean checkSDKVer(DataInputStream din) throws IOException {
		// Stores the sender's SDK version and always returns true.
		sdkver_from = din.readInt();
		return true;
	}

	private boolean checkTails(DataInputStream din) throws IOException{
		byte[] btTails = new byte[2];
		din.read(btTails);
		if (Arrays.equals(btTails, s_tail))
			return true;
		else
			return false;
	}

	/*
	 * (non-javadoc)
	 * check header identification
	 * @param d
	 * @return true or false
	 */
	private boolean checkHeaders(DataInputStream d) throws IOException{
		byte[] btHeaders = new byte[2];
		d.read(btHeaders);
		if (Arrays.equals(btHeaders, s_header))
			return true;
		else 
			return false;
	}

	private byte[] int2byteArray(int i){
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bo);
		try {
			d.writeInt(i);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bo.toByteArray();
	}
		
	/**
	 * Reads a big-endian int; returns -1 for null or empty input, and also when fewer than four
	 * bytes are present.
	 */
	private int byteArray2Int(byte[] bt){
		
		if ( bt == null || bt.length == 0 )
			return -1;
		
		ByteArrayInputStream bin = new ByteArrayInputStream(bt);
		DataInputStream din = new DataInputStream(bin);
		
		int len =-1;
		try {
			len = din.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return len;
	}

	/**
	 * get pkg data size from pkg 
	 * @param bt pkg
	 * @return -1 fail
	 */
	public int getpkgDataSize(byte[] bt) {
		if ( bt == null || bt.length <= HEADER_LENGHT+TAIL_LENGHT)
			return -1;
		
		byte[] bLen = new byte[4];
		// PKG_Len sits right after the two header bytes, at offset 2.
		System.arraycopy(bt, HEADER1_LENGTH+HEADER2_LENGTH, bLen, 0, SIZE_LENGTH);
		
		return byteArray2Int(bLen);
	}

	
	/**
	 * get pkg type
	 * @param bt bt data
	 * @return invalid 0, MotionEvent 1, KeyEvent 2
	 */
	public int getType(byte[] bt) {
		if ( bt == null || bt.length <= HEADER_LENGHT)
			return 0;
		byte[] bType = new byte[TYPE_LENGTH];
		// Type is at offset 14: the header (2) plus the size, count and SDK ints (4 each).
		System.arraycopy(bt, HEADER1_LENGTH+HEADER2_LENGTH+SIZE_LENGTH+COUNT_LENGTH+SDK_LENGTH, bType, 0, TYPE_LENGTH);
		return byteArray2Int(bType);
	}
}
