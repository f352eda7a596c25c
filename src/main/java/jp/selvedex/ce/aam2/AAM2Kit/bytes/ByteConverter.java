/*
 * Reads the first eight bytes of an array as a big-endian long, so {0,0,0,0,0,0,1,0} gives 256;
 * any later bytes are ignored.
 */
package jp.selvedex.ce.aam2.AAM2Kit.bytes;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ByteConverter {

	static public long readLong(byte[] bytes){
		ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
		DataInputStream is = new DataInputStream(bi);
		
		// Returned when fewer than eight bytes are available, because readLong then throws an
		// IOException that is only printed.
		long l = -1;
		try {
			l = is.readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return l;
	}
}
