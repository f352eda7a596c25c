/*
 * Decodes packets from the head unit into DeviceControl callbacks and encodes outgoing Message2
 * objects into packet bodies, all through one lazily created shared instance. dispatch picks a
 * handler by command code; every handler ignores a null listener or null or empty data and throws
 * IllegalArgumentException when the listener is not a DeviceControl, and the parsing handlers then
 * read big-endian fields with DataInputStream, call the listener and in places update
 * AppRadioSession, WindowInfo or RetryScheduler. encode picks an encoder by message type and
 * sometimes subtype, and each encoder writes its fields into a fresh byte array, returning null
 * when writing fails. The static callback, frameBuffer and locationInfo are shared by every call,
 * so each location update reuses and overwrites the same objects. Which of handleGpsFrame and
 * handleGeoLocation fills the location depends on the head unit's major version held in
 * AppRadioSession.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.selvedex.mbg.appradio.AppRadioService.app.RetryScheduler;
import jp.selvedex.mbg.appradio.AppRadioService.event.AppRadioSession;
import jp.selvedex.mbg.appradio.AppRadioService.event.EventFactory;
import jp.selvedex.mbg.appradio.AppRadioService.event.PointerInfo;
import jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtDeviceSpecInfoIner;
import jp.selvedex.mbg.pioneerkit.common.aidl.ExtLocationInfo;

public class MessageCodec extends Codec
{
  /**
   * Last DeviceControl handed to handleGpsFrame or handleGeoLocation; both store it before parsing
   * and use it for their callbacks, and it stays set after the call returns.
   */
  static DeviceControl callback;
  /**
   * Single shared instance, created on the first getInstance call; the constructor is private, so
   * no other instance can be made.
   */
  private static MessageCodec instance;
  /**
   * Forwarded copy of a GPS frame: index 0 holds the command code 49 and indices 1 to 84 hold the
   * first 84 payload bytes. The same array goes to onDataReceived for every frame, so a listener
   * that keeps it sees it overwritten by the next frame.
   */
  static byte[] frameBuffer;
  /**
   * One location object shared by both location handlers and passed to onRemoteLocationState each
   * time. Fields are set one by one while parsing, so a parse that returns early still leaves the
   * fields it already set, for example a new latitude when the longitude field is missing.
   */
  static ExtLocationInfo locationInfo;
  /**
   * Set by handleGpsFrame from bit 7 of the frame's second status byte, and only when the
   * coordinate bit in the first status byte is set.
   */
  private boolean altitudeValid = false;
  /**
   * Set by handleGpsFrame from bit 7 of the frame's first byte, on each frame it parses while the
   * head unit's major version is below 2.
   */
  private boolean coordinatesValid = false;

  /**
   * Allocates the shared location object and the 85-byte frame buffer once, when the class loads;
   * neither is replaced later, only refilled.
   */
  static
  {
    locationInfo = new ExtLocationInfo();
    frameBuffer = new byte[85];
  }

  /**
   * Private, so getInstance is the only way to obtain the codec.
   */
  private MessageCodec()
  {
  }

  // Maps the pointer states to a touch action code.
  private int getTouchType(PointerInfo[] paramArrayOfPointerInfo)
  {
    // With exactly one pointer, its id picks the code: -1 gives 1, 0 gives 3, 2 gives 2, and any
    // other id leaves 0. With zero or several pointers, each pointer is checked in order and the
    // last match wins: id 2 gives 2; id -1 or 0 at index k gives 6 plus k shifted left 8 (6, 262,
    // 518); id 1 gives 5 plus k shifted left 8 (5, 261, 517). For ids -1, 0 and 1, indexes above 2
    // change nothing. For example, ids [1, 2] give 5 and then 2, so the result is 2; an empty
    // array gives 0.
    int j = paramArrayOfPointerInfo.length;
    int i = 0;
    if (j == 1)
	  switch(paramArrayOfPointerInfo[0].pointerId)
      {
	    case -1:
          i = 1;
          break;
	    case 0:
	      i = 3;
	      break;
	    case 2:
          i = 2;
          break;
      }
	else
	  for (int k = 0;k<j;k++)
		if ( paramArrayOfPointerInfo[k].pointerId==2 ) 
		  i = 2;
        else 
          if ( (paramArrayOfPointerInfo[k].pointerId==-1) || (paramArrayOfPointerInfo[k].pointerId==0) ) 
	        switch(k) 
  	          {
	            case 0:
		          i = 6;
		          break;
		        case 1:
		          i = 262;
		          break;
		        case 2:
		          i = 518;
		          break;
	          }
		  else
		    if ( paramArrayOfPointerInfo[k].pointerId==1 )
		      switch(k)
		        {
		          case 0:
		            i = 5;
		            break;
		          case 1:
		            i = 261;
		            break;
		          case 2:
		            i = 517;
		            break;
                }

    return i;
  }

  /**
   * Synchronized so that two threads making the first call at once still share one instance; later
   * calls just return it.
   */
  public static synchronized MessageCodec getInstance()
  {
  	if (instance == null)
  	  instance = new MessageCodec();
  	return instance;
  }

  /**
   * Joins two bytes big-endian into a signed short after masking each to 0-255: (0x01, 0x00) gives
   * 256 and (0xFF, 0xFE) gives -2.
   */
  public short bytesToShort(byte paramByte1, byte paramByte2)
  {
    return (short)((paramByte1 & 0xFF) << 8 | paramByte2 & 0xFF);
  }

  /**
   * Routes a received packet body to its handler by command code; codes not listed are dropped
   * without a callback. The code is compared as an int, so -80 matches only when the caller passes
   * the byte 0xB0 sign-extended rather than as 176.
   */
  @Override
  public void dispatch(int paramInt, byte[] paramArrayOfByte, ListenerHolder paramDeviceControl)
  {
    switch (paramInt)
    {
    default:
    	break;
    case 1:
    	handleAuth(paramArrayOfByte, paramDeviceControl);
    	break;
    case 3:
    	handleAck(paramArrayOfByte, paramDeviceControl);
    	break;
    case 7:
     	handleDeviceInfo(paramArrayOfByte, paramDeviceControl);
     	break;
    case 49:
     	handleGpsFrame(paramArrayOfByte, paramDeviceControl);
     	break;
    case 51:
     	handleRawData(paramArrayOfByte, paramDeviceControl);
     	break;
    case 53:
     	handleGeoLocation(paramArrayOfByte, paramDeviceControl);
     	break;
    case 65:
     	handleStatus(paramArrayOfByte, paramDeviceControl);
     	break;
    case 67:
     	handleTouchEvent(paramArrayOfByte, paramDeviceControl);
     	break;
    case 81:
     	handleModeChange(paramArrayOfByte, paramDeviceControl);
     	break;
    case 121:
     	handleVehicleInfo(paramArrayOfByte, paramDeviceControl);
     	break;
    case 85:
     	handleKeyInput(paramArrayOfByte, paramDeviceControl);
     	break;
    case 97:
     	handleAudioFlags(paramArrayOfByte, paramDeviceControl);
     	break;
    case 98:
     	handleAudioControl(paramArrayOfByte, paramDeviceControl);
     	break;
    case 113:
     	handleVolumeChange(paramArrayOfByte, paramDeviceControl);
     	break;
    case 115:
     	handleMediaState(paramArrayOfByte, paramDeviceControl);
     	break;
    case 83:
     	handleAppsList(paramArrayOfByte, paramDeviceControl);
     	break;
    case -80:
     	handleRawPacket(paramArrayOfByte, paramDeviceControl);
    }
  }

  /**
   * The first byte selects the reply. Selectors 16, 17, 20 and 21 pass their next byte to
   * RetryScheduler.handleResult as the result of steps 4, 7, 5 and 6. Selectors 0, 18 and 19 go to
   * the listener, and any other selector is ignored. A payload that ends before a required byte
   * raises EOFException, which the catch prints, so that packet produces no callback and no
   * scheduler step.
   */
  protected void handleAuth(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte b1 = localDataInputStream.readByte();
        if (b1 == 0)
        {
          byte b4 = localDataInputStream.readByte();
          // The two shorts are optional, and each is read only while bytes remain, so a 2-byte
          // payload still reports the accessory type.
          if (localDataInputStream.available() > 0)
          {
            AppRadioSession.machineMajorVer = localDataInputStream.readShort();
            ExtScreenLog.debug("onRemoteAuth mMachineMajorVer:" + AppRadioSession.machineMajorVer);
          }
          if (localDataInputStream.available() > 0)
          {
        	AppRadioSession.machineMinorVer = localDataInputStream.readShort();
            ExtScreenLog.debug("onRemoteAuth mMachineMinorVer:" + AppRadioSession.machineMinorVer);
          }
          // Called after the optional shorts, so the session fields are already updated when the
          // listener gets the accessory type.
          localDeviceControl.onRemoteAuthResponse(b4);
        }
        else if (b1 == 16)
        {
        	RetryScheduler.handleResult(4, localDataInputStream.readByte());
        }
        else if (b1 == 17)
        {
        	RetryScheduler.handleResult(7, localDataInputStream.readByte());
        }
        else if (b1 == 18)
        {
          // 18 and 19 report the initial start and end of application info with value 1, and
          // read no further bytes.
          localDeviceControl.onRemoteInitialStartApplicationInfo(1);
        }
        else if (b1 == 19)
        {
          localDeviceControl.onRemoteInitialEndApplicationInfo(1);
        }
        else if (b1 == 20)
        {
        	RetryScheduler.handleResult(5, localDataInputStream.readByte());
        }
        else if (b1 == 21)
        {
        	RetryScheduler.handleResult(6, localDataInputStream.readByte());
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * Builds the body of an outgoing message from its type and, for some types, its subtype. A null
   * message, an unlisted type, or an unlisted subtype under types 82 and 6 gives null. Many
   * encoders cast the message to a specific class: those with an instanceof check throw
   * IllegalArgumentException for another class, and the rest throw ClassCastException.
   */
  @Override
  public byte[] encode(Message2 paramMessage)
  {
    byte[] arrayOfByte = null;
    if (paramMessage == null) return arrayOfByte;
    Message2 localMessage = paramMessage;
    switch (localMessage.type)
    {
    default:
      break;
    case 1:
      arrayOfByte = encodeMediaControl(paramMessage);
      break;
    case 0:
      arrayOfByte = encodeSetup(paramMessage);
      break;
    case 96:
      arrayOfByte = encodeHeaderFF(paramMessage);
      break;
    case 82:
      if (localMessage.subtype == 0)
        arrayOfByte = encodeSimple(paramMessage);
      else if (localMessage.subtype == 255)
        arrayOfByte = encodeTriple(paramMessage);
      break;
    case 84:
      arrayOfByte = encodeSelect(paramMessage);
      break;
    case 85:
      arrayOfByte = encodeDiscovery(paramMessage);
      break;
    case 2:
      arrayOfByte = encodeHeader(paramMessage);
      break;
    case 6:
         if (localMessage.subtype == 0)
        arrayOfByte = encodeHeaderOnly(paramMessage);
      else if (localMessage.subtype == 1)
        arrayOfByte = encodeBasic(paramMessage);
      break;
    case 19:
      arrayOfByte = encodeQuery(paramMessage);
      break;
    case 18:
      arrayOfByte = encodeRequest(paramMessage);
      break;
    case 16:
      arrayOfByte = encodeOpcode(paramMessage);
      break;
    case 17:
      arrayOfByte = encodeFlag(paramMessage);
      break;
    case 20:
      arrayOfByte = encodeSetting(paramMessage);
      break;
    case 21:
      arrayOfByte = encodeReset(paramMessage);
      break;
    // A non-null payload wins over the subtype and is sent verbatim. Without one, subtype 32
    // builds a status body and 33 a token and play-status body, both from session values; other
    // subtypes give null.
    case 99:
      if (localMessage.payload != null)
        arrayOfByte = encodeRaw(paramMessage);
      else if (localMessage.subtype == 32)
        arrayOfByte = encodeStatus(paramMessage);
      else if (localMessage.subtype == 33)
        arrayOfByte = encodeVolume(paramMessage);
      break;
    case 66:
      arrayOfByte = encodeMode(paramMessage);
      break;
    // Subtype 255 goes to encodeLong and every other subtype to encodeRawBuffer.
    case 114:
      if (localMessage.subtype == 255)
    	arrayOfByte = encodeLong(paramMessage);
      else
        arrayOfByte = encodeRawBuffer(paramMessage);
      break;
    // Subtype 2 encodes the label of a LabelMessage and every other subtype the text of a
    // TextMessage; both use the same byte layout.
    case 112:
      if (localMessage.subtype == 2)
        arrayOfByte = encodeTextAlt(paramMessage);
      else
        arrayOfByte = encodeText(paramMessage);
      break;
    case 120:
      arrayOfByte = encodeConfig(paramMessage);
    }
    return arrayOfByte;
  }

  /**
   * Hands the whole payload to onDataReceived without parsing it.
   */
  protected void handleRawData(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      ((DeviceControl)paramEventListener).onDataReceived(paramArrayOfByte);
    }
  }

  /**
   * Accepts only a StatusMessage. The subtype byte comes first and decides the rest: 0 adds a mode
   * short, a level byte and a state int (8 bytes in total), 3 adds mode and extra (4 bytes), and 4
   * adds mode (3 bytes). Any other subtype except 2 is the subtype byte alone.
   */
  protected byte[] encodeConfig(Message2 paramMessage)
  {
    byte[] arrayOfByte = null;
    if (!(paramMessage instanceof StatusMessage)) throw new IllegalArgumentException("param class type unmatched");
    StatusMessage localStatusMessage = (StatusMessage)paramMessage;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(localStatusMessage.subtype);
      if (localStatusMessage.subtype == 0)
      {
        localDataOutputStream.writeShort(localStatusMessage.mode);
        localDataOutputStream.writeByte(localStatusMessage.level);
        localDataOutputStream.writeInt(localStatusMessage.state);
      }
      else if (localStatusMessage.subtype == 2)
      {
        localDataOutputStream.writeShort(localStatusMessage.mode);
        localDataOutputStream.writeShort(localStatusMessage.flags);
        // Subtype 2 with null data returns null even though the header fields were already
        // written, so no partial body is produced.
        if (localStatusMessage.data == null) return arrayOfByte;
        int i = localStatusMessage.data.length;
        // The payload and its length field are capped at 512 bytes.
        int k = 512;
        if (i > k) i = k;
        // For example, 600 data bytes are sent as length 512 followed by the first 512 bytes, a
        // 519-byte body; 100 data bytes are sent whole, a 107-byte body.
        localDataOutputStream.writeShort(i);
        localDataOutputStream.write(localStatusMessage.data, 0, i);
      }
      else if (localStatusMessage.subtype == 3)
      {
        localDataOutputStream.writeShort(localStatusMessage.mode);
        localDataOutputStream.writeByte(localStatusMessage.extra);
      }
      else if (localStatusMessage.subtype == 4)
      {
        localDataOutputStream.writeShort(localStatusMessage.mode);
      }
      arrayOfByte = localByteArrayOutputStream.toByteArray();
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
    }
    return arrayOfByte;
  }

  // Returns the first paramInt bytes in reverse order.
  byte[] reverseBytes(byte[] paramArrayOfByte, int paramInt)
  {
    // Copies index 0 to the last slot, index 1 to the slot before it, and so on; for example, {1,
    // 2, 3} with 3 gives {3, 2, 1}. The source must hold at least paramInt bytes. Reversing a
    // big-endian 8-byte field before readDouble yields the same double that
    // DataInputStream.readDouble would read.
    byte[] arrayOfByte1 = new byte[paramInt];
    int i = 0;
    int j = 0;
    int k = paramInt - 1;
    while (j < paramInt)
    {
      arrayOfByte1[k] = paramArrayOfByte[i];
      j++;
      i++;
      k--;
    }
    return arrayOfByte1;
  }

  // Assembles a little-endian IEEE 754 double from eight bytes.
  public double readDouble(byte[] paramArrayOfByte, int paramInt)
  {
    // Bytes sign-extend when widened to long, so after each addition a mask keeps only the bits
    // filled so far and drops the sign bits of the byte just added; the last mask keeps all 64.
    // Eight bytes are needed from paramInt onward. For example, 00 00 00 00 00 00 F0 3F gives the
    // bits 0x3FF0000000000000, which is 1.0.
    return Double.longBitsToDouble(
      (((((((paramArrayOfByte[(paramInt + 0)] & 0xFFL) + ((long) paramArrayOfByte[(paramInt + 1)] << 8) & 0xFFFFL)
      + ((long) paramArrayOfByte[(paramInt + 2)] << 16) & 0xFFFFFFL) + ((long) paramArrayOfByte[(paramInt + 3)] << 24) & 0xFFFFFFFFL)
      + ((long) paramArrayOfByte[(paramInt + 4)] << 32) & 0xFFFFFFFFFFL) + ((long) paramArrayOfByte[(paramInt + 5)] << 40) & 0xFFFFFFFFFFFFL)
      + ((long) paramArrayOfByte[(paramInt + 6)] << 48) & 0xFFFFFFFFFFFFFFL) + ((long) paramArrayOfByte[(paramInt + 7)] << 56) & ~0L);
  }

  /**
   * Any non-empty payload triggers onRemoteTerminate; its bytes are not read.
   */
  protected void handleAck(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      ((DeviceControl)paramEventListener).onRemoteTerminate();
    }
  }

  /**
   * Copies the message payload verbatim, with no subtype byte in front; encode calls it only for
   * type 99 with a non-null payload.
   */
  protected byte[] encodeRaw(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.write(paramMessage.payload);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * The first byte selects an action key (0), an input key pair (2) or the HDMI serial id (3);
   * other selectors are ignored.
   */
  protected void handleStatus(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte b1 = localDataInputStream.readByte();
        if (b1 == 0)
        {
          byte i = localDataInputStream.readByte();
          // Only when the head unit's major version is above 0 and a second byte exists can a
          // non-zero action code be replaced: second byte 1 gives 2, 0 gives 1, others keep the
          // first byte. A first byte of 0 is passed through.
          if ((AppRadioSession.isAccessoryVerNewer()) && (localDataInputStream.available() > 0))
          {
            byte b2 = localDataInputStream.readByte();
            if (i != 0)
              switch (b2)
              {
              default:
                break;
              case 1:
                i = 2;
                break;
              case 0:
                i = 1;
                break;
              }
          }
          localDeviceControl.onRemoteActionKeyEvent(i);
        }
        else if (b1 == 2)
        {
          // Selector 2 needs two more bytes; with fewer, EOFException is caught and
          // onRemoteInputKeyEvent is not called.
          byte j = localDataInputStream.readByte();
          byte k = localDataInputStream.readByte();
          localDeviceControl.onRemoteInputKeyEvent(j, k);
        }
        else if (b1 == 3)
        {
          // Selector 3 reports null when nothing follows, and otherwise up to 20 more bytes as
          // hex; bytes after the 20th are not read.
          String str = null;
          int l = 0;
          if (localDataInputStream.available() > 0)
          {
            byte[] arrayOfByte = new byte[20];
            l = localDataInputStream.read(arrayOfByte);
            StringBuilder localStringBuilder = new StringBuilder();
            for (int i1 = 0; i1 < l; i1++)
              localStringBuilder.append(String.format("%x", new Object[] { Byte.valueOf(arrayOfByte[i1]) }));
            str = localStringBuilder.toString();
          }
          localDeviceControl.onRemoteHdmiSerialId(str);
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * Accepts only a ModeMessage. Subtypes 18 and 19 write the subtype and sub, a 2-byte body.
   */
  protected byte[] encodeSetup(Message2 paramMessage)
  {
    if (!(paramMessage instanceof ModeMessage)) throw new IllegalArgumentException("param class type unmatched");
    ModeMessage localModeMessage = (ModeMessage)paramMessage;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(localModeMessage.subtype);
      // Subtype 1 adds the two shorts only when the head unit's major version is above 0, so the
      // message is 3 or 7 bytes long. Subtypes other than 1, 18 and 19 give just the subtype byte.
      if (localModeMessage.subtype == 1)
      {
        localDataOutputStream.writeByte(localModeMessage.sub);
        if (AppRadioSession.isAccessoryVerNewer())
        {
          localDataOutputStream.writeShort(localModeMessage.param1);
          localDataOutputStream.writeShort(localModeMessage.param2);
        }
      }
      else if (localModeMessage.subtype == 18)
      {
        localDataOutputStream.writeByte(localModeMessage.sub);
      }
      else if (localModeMessage.subtype == 19)
      {
        localDataOutputStream.writeByte(localModeMessage.sub);
      }
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Layout: three bytes combined through bytesToInt, a pointer count byte, then five bytes per
   * pointer (id byte, x short, y short). Fewer than three leading bytes throw IllegalAccessError,
   * an Error that the IOException catch does not stop, so it reaches the caller of dispatch. A
   * pointer list cut short raises EOFException, which is caught and printed.
   */
  protected void handleTouchEvent(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte[] arrayOfByte1 = new byte[3];
        if (localDataInputStream.read(arrayOfByte1, 0, 3) != 3) throw new IllegalAccessError("TouchEvent data error");
        int j = bytesToInt(arrayOfByte1, 3);
        int k = localDataInputStream.readByte();
        // A negative count returns without a callback. A count of 0 gives an empty pointer array,
        // which getTouchType maps to 0.
        if (k < 0) return;
        PointerInfo[] arrayOfPointerInfo = new PointerInfo[k];
        for (int l = 0; l < k; l++)
        {
          PointerInfo localPointerInfo = new PointerInfo();
          localPointerInfo.pointerId = localDataInputStream.readByte();
          localPointerInfo.x = localDataInputStream.readShort();
          localPointerInfo.y = localDataInputStream.readShort();
          arrayOfPointerInfo[l] = localPointerInfo;
        }
        // The touch type and the 3-byte value go with the pointers to EventFactory; a null
        // MotionEvent means nothing is sent to the listener.
        int i = getTouchType(arrayOfPointerInfo);
        MotionEvent localMotionEvent = EventFactory.createMotionEvent(sdkInt).toMotionEvent(i, j, arrayOfPointerInfo);
        if (localMotionEvent != null)
          localDeviceControl.onTouchEvent(localMotionEvent);
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * One-byte body holding only the subtype; encode uses it for type 2.
   */
  protected byte[] encodeHeader(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Selector 0 carries four shorts and an int (13 bytes with the selector); only the third and
   * fourth shorts are kept, as the touch sizes X and Y in WindowInfo. Selector 1 carries a status
   * short and five bytes, in wire order width, height, density, layout and a flag byte. Each
   * selector reports step 1 or 2 to RetryScheduler only after its fields were read and the
   * listener was called, so a short payload reports no step.
   */
  protected void handleDeviceInfo(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte b1 = localDataInputStream.readByte();
        if (b1 == 0)
        {
          localDataInputStream.readShort();
          localDataInputStream.readShort();
          int k = localDataInputStream.readShort();
          int l = localDataInputStream.readShort();
          localDataInputStream.readInt();
          // The sizes are stored before onRemoteDisplayInfo runs, so the listener already sees the
          // new values in WindowInfo.
          WindowInfo.touchSizeX = (k + 0);
          WindowInfo.touchSizeY = (l + 0);
          // onRemoteDisplayInfo runs before RetryScheduler is told of step 1.
          localDeviceControl.onRemoteDisplayInfo();
          RetryScheduler.handleResult(1, 1);
        }
        else if (b1 == 1)
        {
          short m = localDataInputStream.readShort();
          byte b2 = localDataInputStream.readByte();
          byte b3 = localDataInputStream.readByte();
          byte b4 = localDataInputStream.readByte();
          byte b5 = localDataInputStream.readByte();
          byte b6 = localDataInputStream.readByte();
          // Bit 7 of the flag byte set means touch calibration on. When bit 7 is clear, bit 1
          // decides: clear means on, set means off. E.g. 0x00 and 0x82 give true, 0x02 gives false.
          byte b7 = (byte)(0x1 & b6 >> 1);
          if ((byte)(0x1 & b6 >> 7) == 0)
            if (b7 == 0)
              AppRadioSession.getInstance().setCalibrationTouch(true);
            else 
              AppRadioSession.getInstance().setCalibrationTouch(false);

          else 
        	  AppRadioSession.getInstance().setCalibrationTouch(true);
          // The flag byte only sets touch calibration on the session; it is not copied into the
          // spec info.
          ExtDeviceSpecInfoIner localExtDeviceSpecInfoIner = new ExtDeviceSpecInfoIner();
          localExtDeviceSpecInfoIner.setStatus(m);
          localExtDeviceSpecInfoIner.setHeight(b3);
          localExtDeviceSpecInfoIner.setWidth(b2);
          localExtDeviceSpecInfoIner.setDensity(b4);
          localExtDeviceSpecInfoIner.setLayout(b5);
          localDeviceControl.onRemoteProductSpecInfo(localExtDeviceSpecInfoIner);
          RetryScheduler.handleResult(2, 1);
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * Accepts only a KeyEventMessage. Subtype 3 gives the subtype and the key code (2 bytes). Any
   * other subtype gives an empty array, not null, because toByteArray still runs.
   */
  protected byte[] encodeMode(Message2 paramMessage)
  {
    if (!(paramMessage instanceof KeyEventMessage)) throw new IllegalArgumentException("param class type unmatched");
    KeyEventMessage localKeyEventMessage = (KeyEventMessage)paramMessage;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      if (localKeyEventMessage.subtype == 3)
      {
        localDataOutputStream.writeByte(localKeyEventMessage.subtype);
        localDataOutputStream.writeByte(localKeyEventMessage.keyCode);
      }
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Reads only the selector byte; selectors other than 32 and 33 are ignored.
   */
  protected void handleAudioControl(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte b = localDataInputStream.readByte();
        // Each branch sets its session flag before asking the session to send its update; 32 also
        // reports the status request to the listener.
        if (b == 32)
        {
          AppRadioSession.getInstance().setNeedSend(true);
          AppRadioSession.getInstance().sendSmartPhoneStatus();
          localDeviceControl.onRemoteRequestSmartPhoneStatus();
        }
        else if (b == 33)
        {
          AppRadioSession.getInstance().setNeedSendNowPlaying(true);
          AppRadioSession.getInstance().sendMediaSmartPhoneStatus();
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * Accepts only a ValueMessage; the body is the subtype then the value, 2 bytes. encode uses it
   * for type 82 subtype 0.
   */
  protected byte[] encodeSimple(Message2 paramMessage)
  {
    if (!(paramMessage instanceof ValueMessage)) throw new IllegalArgumentException("param class type unmatched");
    ValueMessage localValueMessage = (ValueMessage)paramMessage;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(localValueMessage.subtype);
      localDataOutputStream.writeByte(localValueMessage.value);
    }
    catch (IOException localIOException)
    { 
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Selector 1 passes a short to onRemoteAppNameInfo and selector 2 passes a short to
   * onRemotePackageNameInfo. The two checks are separate, but one byte cannot match both, so at
   * most one callback runs.
   */
  protected void handleVolumeChange(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte i = localDataInputStream.readByte();
        if (i == 1)
        {
          short i1 = localDataInputStream.readShort();
          localDeviceControl.onRemoteAppNameInfo(i1);
        }
        if (i == 2)
        {
          short i2 = localDataInputStream.readShort();
          localDeviceControl.onRemotePackageNameInfo(i2);
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * Accepts only a PairMessage; the body is subtype, first and second, 3 bytes. encode uses it for
   * type 82 subtype 255.
   */
  protected byte[] encodeTriple(Message2 paramMessage)
  {
    byte[] arrayOfByte = null;
    if (paramMessage != null)
    {
      if (!(paramMessage instanceof PairMessage)) throw new IllegalArgumentException("param class type unmatched");
      PairMessage localPairMessage = (PairMessage)paramMessage;
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      try
      {
        localDataOutputStream.writeByte(localPairMessage.subtype);
        localDataOutputStream.writeByte(localPairMessage.first);
        localDataOutputStream.writeByte(localPairMessage.second);
      }
      catch (IOException localIOException)
      {
    	  localIOException.printStackTrace();
        return arrayOfByte;
      }
      arrayOfByte = localByteArrayOutputStream.toByteArray();
    }
    return arrayOfByte;
  }

  /**
   * Selector 0 carries short, byte, byte, short, short (8 bytes after the selector) for
   * onRemoteDataAcquisition. Selectors 1, 3 and 4 carry one short each and selector 2 carries two.
   * Other selectors are ignored, and a short payload ends in a caught EOFException with no
   * callback.
   */
  protected void handleVehicleInfo(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte i = localDataInputStream.readByte();
        if (i == 0)
        {
          short i6 = localDataInputStream.readShort();
          byte i7 = localDataInputStream.readByte();
          byte i8 = localDataInputStream.readByte();
          short i9 = localDataInputStream.readShort();
          short i10 = localDataInputStream.readShort();
          localDeviceControl.onRemoteDataAcquisition(i6, i7, i8, i9, i10);
        }
        else if (i == 1)
        {
          short i5 = localDataInputStream.readShort();
          localDeviceControl.onRemoteDataTransferStart(i5);
        }
        else if (i == 2)
        {
          short k = localDataInputStream.readShort();
          short l = localDataInputStream.readShort();
          localDeviceControl.onRemoteDataTransferReply(k, l);
        }
        else if (i == 3)
        {
          short i4 = localDataInputStream.readShort();
          localDeviceControl.onRemoteDataTransferEndReply(i4);
        }
        else if (i == 4)
        {
          short i2 = localDataInputStream.readShort();
          localDeviceControl.onRemoteDataTransferCancel(i2);
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * One-byte body holding the subtype; encode uses it for type 6 subtype 0, and encodeBasic
   * produces the same bytes for subtype 1.
   */
  protected byte[] encodeHeaderOnly(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * After the selector, a fixed-size block is read: 7 bytes for selector 1, 3 for selector 7, and
   * 8 for any other selector. A payload shorter than the block leaves the remaining bytes 0, since
   * the fresh array starts zeroed; for example, selector 1 with nothing more sets a length limit
   * of 0.
   */
  protected void handleMediaState(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte b = localDataInputStream.readByte();
        if (b == 1)
        {
          byte[] arrayOfByte2 = new byte[7];
          localDataInputStream.read(arrayOfByte2);
          // Bytes 1-2 give the text length limit used by encodeRawBuffer, e.g. 0x01, 0x00 gives
          // 256. Byte 3 non-zero requests elapsed time. All 7 bytes still go to the listener.
          short i = bytesToShort(arrayOfByte2[1], arrayOfByte2[2]);
          AppRadioSession.getInstance().setTrackInfoMaxLength(i);
          AppRadioSession.getInstance().setElapsedTimeRequest(arrayOfByte2[3] != 0);
          localDeviceControl.onRemoteTrackInfoSettingRequest(arrayOfByte2);
        }
        else if (b == 7)
        {
          byte[] arrayOfByte1 = new byte[3];
          localDataInputStream.read(arrayOfByte1);
          // The selector itself is passed along, so one listener method serves selector 7 and all
          // the others.
          localDeviceControl.onRemoteTrackInfoRequest(b, arrayOfByte1);
        }
        else
        {
          byte[] arrayOfByte3 = new byte[8];
          localDataInputStream.read(arrayOfByte3);
          localDeviceControl.onRemoteTrackInfoRequest(b, arrayOfByte3);
        }
      } 
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * Body: subtype byte, index short, length short, then the text as UTF-8 with a NUL added; for
   * example, "ab" gives length 3 and the bytes 61 62 00. A null text gives length 0 and one zero
   * byte. The NUL is written into the message's own text field, so encoding changes the object.
   */
  protected byte[] encodeText(Message2 paramMessage)
  {
    byte[] arrayOfByte1 = null;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    TextMessage localTextMessage = (TextMessage)paramMessage;
    try
    {
      localDataOutputStream.writeByte(localTextMessage.subtype);
      localDataOutputStream.writeShort(localTextMessage.index);
      byte[] arrayOfByte2 = null;
      try
      {
        if (localTextMessage.text != null)
        {
          // Because of the added NUL, any non-null text, even an empty one, gives at least 1 byte.
          // The zero-length branch is therefore taken only for null text or a failed encoding.
          localTextMessage.text = (localTextMessage.text + '\000');
          arrayOfByte2 = localTextMessage.text.getBytes("utf8");
        }
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
    	  localUnsupportedEncodingException.printStackTrace();
      }
      int i;
      if (arrayOfByte2 == null)
        i = 0;
      else
        i = arrayOfByte2.length;
      if (i != 0)
      {
        localDataOutputStream.writeShort(i);
        if (arrayOfByte2 != null)
          localDataOutputStream.write(arrayOfByte2);
      }
      else
      {
        localDataOutputStream.writeShort(0);
        localDataOutputStream.writeByte(0);
      }
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return arrayOfByte1;
    }
    arrayOfByte1 = localByteArrayOutputStream.toByteArray();
    return arrayOfByte1;
  }

  /**
   * Other selectors are ignored. Selector 1 with fewer than two bytes left ends in a caught
   * EOFException and no reply callback.
   */
  protected void handleKeyInput(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        // Selector 1 carries two bytes for onRemoteVrReply; selector 2 carries none.
        byte b = localDataInputStream.readByte();
        if (b == 1)
        {
          byte i = localDataInputStream.readByte();
          byte j = localDataInputStream.readByte();
          localDeviceControl.onRemoteVrReply(i, j);
        }
        else if (b == 2)
        {
          localDeviceControl.onReceiveVRTerminate();
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * Same layout and NUL handling as encodeText, using a LabelMessage's label; the label field is
   * changed in place the same way.
   */
  protected byte[] encodeTextAlt(Message2 paramMessage)
  {
    byte[] arrayOfByte1 = null;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    LabelMessage localLabelMessage = (LabelMessage)paramMessage;
    try
    {
      localDataOutputStream.writeByte(localLabelMessage.subtype);
      localDataOutputStream.writeShort(localLabelMessage.index);
      byte[] arrayOfByte2 = null;
      try
      {
        if (localLabelMessage.label != null)
        {
          localLabelMessage.label = (localLabelMessage.label + '\000');
          arrayOfByte2 = localLabelMessage.label.getBytes("utf8");
        }
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
    	  localUnsupportedEncodingException.printStackTrace();
      }
      int i;
      if (arrayOfByte2 == null)
        i = 0;
      else
        i = arrayOfByte2.length;
      if (i != 0)
      {
        localDataOutputStream.writeShort(i);
        if (arrayOfByte2 != null)
          localDataOutputStream.write(arrayOfByte2);
      }
      else
      {
        localDataOutputStream.writeShort(0);
        localDataOutputStream.writeByte(0);
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return arrayOfByte1;
    }
    arrayOfByte1 = localByteArrayOutputStream.toByteArray();
    return arrayOfByte1;
  }

  /**
   * Forwards the whole payload to onReceiveCanBusData without parsing it.
   */
  protected void handleRawPacket(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      ((DeviceControl)paramEventListener).onReceiveCanBusData(paramArrayOfByte);
    }
  }

  /**
   * Sends a DataMessage's data, shortening text records to the session's limit. Null or empty data
   * gives an empty array, not null. Records starting with 3, 4 or 5 have a 9-byte head, a
   * big-endian length at offsets 9-10, and text from offset 11; all other records are copied
   * verbatim.
   */
  protected byte[] encodeRawBuffer(Message2 paramMessage)
  {
    byte[] arrayOfByte = null;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    DataMessage localDataMessage = (DataMessage)paramMessage;
    try
    {
      if ((localDataMessage.data != null) && (localDataMessage.data.length > 0))
      {
        byte i = localDataMessage.data[0];
        if ((i == 3) || (i == 4) || (i == 5))
        {
          // The length field at offsets 9-10 must be present; the text is truncated to the session limit.
          if (localDataMessage.data.length < 11) return arrayOfByte;
          // The length is read as a signed short, so a field of 0x8000 or more is negative, passes
          // the j <= k test, and is copied whole.
          short j = bytesToShort(localDataMessage.data[9], localDataMessage.data[10]);
          // The limit is whatever the session holds; handleMediaState stores it with
          // setTrackInfoMaxLength.
          int k = AppRadioSession.getInstance().getTrackInfoMaxLength();
          if (j <= k)
          {
            localDataOutputStream.write(localDataMessage.data);
          }
          else
          {
            // Over the limit, the output is the 9-byte head, the limit as the new length, limit -
            // 1 text bytes, and a closing zero byte. For example, limit 5 with length 10 gives 9 +
            // 2 + 4 + 1 = 16 bytes. When data holds fewer than limit + 10 bytes, the text is left
            // out but the length field still says limit.
            localDataOutputStream.write(localDataMessage.data, 0, 9);
            localDataOutputStream.writeShort(k);
            // A limit of 1 or less, including 0 and negatives, writes only the zero byte after the
            // length.
            if (k <= 1)
            {
              localDataOutputStream.writeByte(0);
            }
            else
            {
              if (localDataMessage.data.length >= k + 11 - 1)
                localDataOutputStream.write(localDataMessage.data, 11, k - 1);
              localDataOutputStream.writeByte(0);
            }
          }
        }
        else
        {
          localDataOutputStream.write(localDataMessage.data);
        }
      }
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
      return arrayOfByte;
    }
    arrayOfByte = localByteArrayOutputStream.toByteArray();
    return arrayOfByte;
  }

  /**
   * Only selector 1 is parsed, and with a head unit major version below 2 the packet is ignored
   * entirely. Selector 1 carries seven big-endian doubles (latitude, longitude, altitude,
   * accuracy, a skipped field, bearing and speed) and a big-endian long time, 65 bytes including
   * the selector. Any double field cut short throws IllegalAccessError, which the IOException
   * catch does not stop.
   */
  protected void handleGeoLocation(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      int i = AppRadioSession.getMachineMajorVer();
      // Used only with head unit major version 2 or above. handleGpsFrame stops parsing in that
      // case, so only one of the two paths ever fills the location.
      if (i >= 2)
      {
    	callback = (DeviceControl)paramEventListener;
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
        DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
        try
        {
          byte b = localDataInputStream.readByte();
          if (b == 1)
          {
            // A field of eight 0xFF bytes marks a missing value.
            byte[] arrayOfByte1 = new byte[8];
            if (localDataInputStream.read(arrayOfByte1, 0, 8) != 8) throw new IllegalAccessError("source data error");
            if ((arrayOfByte1[0] == -1) && (arrayOfByte1[1] == -1) && (arrayOfByte1[2] == -1) && (arrayOfByte1[3] == -1) && (arrayOfByte1[4] == -1) && (arrayOfByte1[5] == -1) && (arrayOfByte1[6] == -1) && (arrayOfByte1[7] == -1))
            {
              ExtScreenLog.debug("onRemoteGeoLocation latitudeBuffer NULL");
              // A missing latitude, longitude or accuracy drops the update without calling
              // onRemoteLocationState.
              return;
            }
            arrayOfByte1 = reverseBytes(arrayOfByte1, 8);
            double d1 = readDouble(arrayOfByte1, 0);
            locationInfo.setLatitude(d1);
            byte[] arrayOfByte2 = new byte[8];
            if (localDataInputStream.read(arrayOfByte2, 0, 8) != 8) throw new IllegalAccessError("source data error");
            if ((arrayOfByte2[0] == -1) && (arrayOfByte2[1] == -1) && (arrayOfByte2[2] == -1) && (arrayOfByte2[3] == -1) && (arrayOfByte2[4] == -1) && (arrayOfByte2[5] == -1) && (arrayOfByte2[6] == -1) && (arrayOfByte2[7] == -1))
            {
              ExtScreenLog.debug("onRemoteGeoLocation longitudeBuffer NULL");
              return;
            }
            arrayOfByte2 = reverseBytes(arrayOfByte2, 8);
            double d2 = readDouble(arrayOfByte2, 0);
            locationInfo.setLongitude(d2);
            double d3 = 0.0D;
            byte[] arrayOfByte3 = new byte[8];
            if (localDataInputStream.read(arrayOfByte3, 0, 8) != 8) throw new IllegalAccessError("source data error");
            // A missing altitude is stored as 0 instead of dropping the update.
            if ((arrayOfByte3[0] == -1) && (arrayOfByte3[1] == -1) && (arrayOfByte3[2] == -1) && (arrayOfByte3[3] == -1) && (arrayOfByte3[4] == -1) && (arrayOfByte3[5] == -1) && (arrayOfByte3[6] == -1) && (arrayOfByte3[7] == -1))
            {
              d3 = 0.0D;
            }
            else
            {
              arrayOfByte3 = reverseBytes(arrayOfByte3, 8);
              d3 = readDouble(arrayOfByte3, 0);
            }
            locationInfo.setAltitude(d3);
            double d5 = 0.0D;
            byte[] arrayOfByte5 = new byte[8];
            if (localDataInputStream.read(arrayOfByte5, 0, 8) != 8) throw new IllegalAccessError("source data error");
            if ((arrayOfByte5[0] == -1) && (arrayOfByte5[1] == -1) && (arrayOfByte5[2] == -1) && (arrayOfByte5[3] == -1) && (arrayOfByte5[4] == -1) && (arrayOfByte5[5] == -1) && (arrayOfByte5[6] == -1) && (arrayOfByte5[7] == -1))
            {
              ExtScreenLog.debug("onRemoteGeoLocation accuracyBuffer NULL");
              return;
            }
            arrayOfByte5 = reverseBytes(arrayOfByte5, 8);
            d5 = readDouble(arrayOfByte5, 0);
            // Accuracy becomes a class: from 0 up to but not including 40 gives 10, 40 or more
            // gives 100, and negatives or NaN (every comparison is false) give -1. For example,
            // 12.5 gives 10 and 40.0 gives 100.
            if ((d5 >= 0.0D) && (d5 < 40.0D))
              locationInfo.setAccuracy((byte)10);
            else if (d5 >= 40.0D)
              locationInfo.setAccuracy((byte)100);
            else
              locationInfo.setAccuracy((byte)-1);
            // This 8-byte field is read only to move past it.
            byte[] arrayOfByte6 = new byte[8];
            if (localDataInputStream.read(arrayOfByte6, 0, 8) != 8) throw new IllegalAccessError("source data error");
            // A field of 7F F8 00 00 00 00 00 00 (NaN) counts as zero.
            byte[] arrayOfByte7 = new byte[8];
            double d7 = 0.0D;
            if (localDataInputStream.read(arrayOfByte7, 0, 8) != 8) throw new IllegalAccessError("source data error");
            if ((arrayOfByte7[0] == 127) && (arrayOfByte7[1] == -8) && (arrayOfByte7[2] == 0) && (arrayOfByte7[3] == 0) && (arrayOfByte7[4] == 0) && (arrayOfByte7[5] == 0) && (arrayOfByte7[6] == 0) && (arrayOfByte7[7] == 0))
            {
              d7 = 0.0D;
            }
            else
            {
              arrayOfByte7 = reverseBytes(arrayOfByte7, 8);
              d7 = readDouble(arrayOfByte7, 0);
            }
            // Wraps the bearing into 0 up to 360 by whole turns; for example, -30 becomes 330 and
            // 725 becomes 5. NaN passes both loops unchanged.
            for (;d7 < 0.0D;) d7 += 360.0D;
            for (;d7 >= 360.0D;) d7 -= 360.0D;
            locationInfo.setBearing((float) d7);
            byte[] arrayOfByte8 = new byte[8];
            double d9 = 0.0D;
            if (localDataInputStream.read(arrayOfByte8, 0, 8) != 8) throw new IllegalAccessError("source data error");
            if ((arrayOfByte8[0] == 127) && (arrayOfByte8[1] == -8) && (arrayOfByte8[2] == 0) && (arrayOfByte8[3] == 0) && (arrayOfByte8[4] == 0) && (arrayOfByte8[5] == 0) && (arrayOfByte8[6] == 0) && (arrayOfByte8[7] == 0))
            {
              d9 = 0.0D;
            }
            else
            {
              arrayOfByte8 = reverseBytes(arrayOfByte8, 8);
              d9 = readDouble(arrayOfByte8, 0);
            }
            locationInfo.setSpeed((float) d9);
            // The time comes from the packet as a big-endian long, whereas handleGpsFrame uses
            // System.currentTimeMillis. A short time field ends in a caught EOFException with no
            // callback, though the other fields are already set.
            long l = localDataInputStream.readLong();
            locationInfo.setTime(l);
            // Source 1 marks this path; handleGpsFrame sets 0.
            locationInfo.setSource((byte) 1);
            callback.onRemoteLocationState(locationInfo);
          }
        }
        catch (IOException localIOException1)
        {
          localIOException1.printStackTrace();
        }
      }
    }
  }

  /**
   * Casts to PointMessage and writes no subtype byte. An x equal to 1 gives x and three zero bytes
   * (4 bytes); any other x gives x and then y as an 8-byte long (9 bytes). encode uses it for type
   * 114 subtype 255.
   */
  protected byte[] encodeLong(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    PointMessage localPointMessage = (PointMessage)paramMessage;
    try
    {
      if (localPointMessage.x == 1)
      {
        localDataOutputStream.writeByte(localPointMessage.x);
        localDataOutputStream.writeByte(0);
        localDataOutputStream.writeByte(0);
        localDataOutputStream.writeByte(0);
      }
      else
      {
        localDataOutputStream.writeByte(localPointMessage.x);
        localDataOutputStream.writeLong(localPointMessage.y);
      }
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Two streams read the same payload independently: the second copies 84 bytes into frameBuffer
   * for onDataReceived, and the first parses fields from the start. A payload under 84 bytes
   * throws IllegalAccessError, which the IOException handler does not catch, before anything is
   * forwarded.
   */
  protected void handleGpsFrame(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      callback = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream1 = new ByteArrayInputStream(paramArrayOfByte);
      ByteArrayInputStream localByteArrayInputStream2 = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream1 = new DataInputStream(localByteArrayInputStream1);
      DataInputStream localDataInputStream2 = new DataInputStream(localByteArrayInputStream2);
      try
      {
    	byte[] arrayOfByte1 = new byte[84];
        byte[] arrayOfByte2 = new byte[8];
        byte[] arrayOfByte3 = new byte[8];
        byte[] arrayOfByte4 = new byte[2];
        byte[] arrayOfByte5 = new byte[2];
        byte[] arrayOfByte6 = new byte[2];
        byte[] arrayOfByte7 = new byte[1];
        byte[] arrayOfByte8 = new byte[1];
        byte[] arrayOfByte9 = new byte[1];
        // The raw frame is forwarded with its command byte in front.
        frameBuffer[0] = 49;
        if (localDataInputStream2.read(frameBuffer, 1, 84) != 84) throw new IllegalAccessError("source data error");
        callback.onDataReceived(frameBuffer);
        int i = AppRadioSession.getMachineMajorVer();
        // With head unit major version 2 or above handleGeoLocation supplies the location instead,
        // so parsing stops here.
        if (i >= 2) 
          return;
        // Parsed layout from offset 0: status byte, 3 skipped, second status byte, 3 skipped, two
        // 8-byte big-endian doubles, 24 skipped, altitude (2 bytes), 8 skipped, heading (2 bytes),
        // speed (2 bytes), 6 skipped, accuracy byte. That is 69 bytes in all, within the 84
        // already checked.
        double d1 = 0.0D;
        double d2 = 0.0D;
        double d3 = 0.0D;
        double d4 = 0.0D;
        float f1 = 0.0F;
        float f2 = 0.0F;
        int j = 0;
        if (localDataInputStream1.read(arrayOfByte7, 0, 1) != 1) throw new IllegalAccessError("source data error");
        j = 0x80 & arrayOfByte7[0];
        if (j != 0)
        {
          this.coordinatesValid = true;
          if (localDataInputStream1.read(arrayOfByte1, 0, 3) != 3) throw new IllegalAccessError("source data error");
          if (localDataInputStream1.read(arrayOfByte8, 0, 1) != 1) throw new IllegalAccessError("source data error");
          j = 0x80 & arrayOfByte8[0];
          if (j != 0)
          {
            this.altitudeValid = true;
            // Both validity flags are set before this check, so they follow the frame even when
            // the session needs no location and parsing stops here.
            boolean bool = AppRadioSession.getInstance().hasLocationNeed();
            if (!bool)
              return;
            if (localDataInputStream1.read(arrayOfByte1, 0, 3) != 3) throw new IllegalAccessError("source data error");
            if (localDataInputStream1.read(arrayOfByte2, 0, 8) != 8) throw new IllegalAccessError("source data error");
            arrayOfByte2 = reverseBytes(arrayOfByte2, 8);
            // Each double is divided by 3600; for example, 505800.0 gives 140.5. The first double
            // becomes the longitude and the second the latitude.
            d1 = readDouble(arrayOfByte2, 0) / 3600.0D;
            if (localDataInputStream1.read(arrayOfByte3, 0, 8) != 8) throw new IllegalAccessError("source data error");
            arrayOfByte3 = reverseBytes(arrayOfByte3, 8);
            d2 = readDouble(arrayOfByte3, 0) / 3600.0D;
            if (localDataInputStream1.read(arrayOfByte1, 0, 24) != 24) throw new IllegalAccessError("source data error");
            if (localDataInputStream1.read(arrayOfByte4, 0, 2) != 2) throw new IllegalAccessError("source data error");
            d4 = readShort(arrayOfByte4);
            if (localDataInputStream1.read(arrayOfByte1, 0, 8) != 8) throw new IllegalAccessError("source data error");
            if (localDataInputStream1.read(arrayOfByte5, 0, 2) != 2) throw new IllegalAccessError("source data error");
            // The heading maps the readShort result onto degrees and shifts it by 90, and the
            // bearing is its negation: 16384 gives 90 - 90 = 0 and a bearing of 0, while 0 gives
            // -90 and a bearing of 90. The bearing is not wrapped into 0-360 here.
            d3 = 360.0D * readShort(arrayOfByte5) / 65536.0D - 90.0D;
            f1 = (float) -d3;
            if (localDataInputStream1.read(arrayOfByte6, 0, 2) != 2) throw new IllegalAccessError("source data error");
            // Speed is 100 times the value divided by 3600; for example, 36 gives 1.0 and 360
            // gives 10.0.
            f2 = (float)(100.0D * readShort(arrayOfByte6) / 3600.0D);
            if (localDataInputStream1.read(arrayOfByte1, 0, 6) != 6) throw new IllegalAccessError("source data error");
            if (localDataInputStream1.read(arrayOfByte9, 0, 1) != 1) throw new IllegalAccessError("source data error");
            int b = arrayOfByte9[0] & 0xFF;
            locationInfo.setLatitude(d2);
            locationInfo.setLongitude(d1);
            locationInfo.setAltitude(d4);
            locationInfo.setBearing(f1);
            locationInfo.setSpeed(f2);
            // The accuracy byte is masked to 0-255: 0-69 gives 10, 70-254 gives 100, and only 255
            // gives -1.
            if ((b >= 0) && (b < 70))
              locationInfo.setAccuracy((byte)10);
            else if ((b >= 70) && (b <= 254))
              locationInfo.setAccuracy((byte)100);
            else
              locationInfo.setAccuracy((byte)-1);
            // The time is the local System.currentTimeMillis at parsing, not a value from the
            // frame.
            long l = System.currentTimeMillis();
            locationInfo.setTime(l);
            locationInfo.setSource((byte) 0);
            callback.onRemoteLocationState(locationInfo);
          }
          else
          {
            this.altitudeValid = false;
          }
        }
        else
        {
          this.coordinatesValid = false;
        }
      }
      catch (IOException localIOException3)
      {
    	  localIOException3.printStackTrace();
      }
    }
  }

  /**
   * Two-byte body of the subtype then 0xFF; encode uses it for type 96.
   */
  protected byte[] encodeHeaderFF(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
      localDataOutputStream.writeByte(255);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  protected void handleAudioFlags(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        // Selector 32 carries a flag byte: bit 0 parking, bit 1 HDMI, bit 2 voice recognition,
        // bit 3 parking brake. E.g. 0x05 sets parking and voice recognition and clears the
        // other two.
        int i = localDataInputStream.readByte();
        if (i == 32)
        {
          int j = localDataInputStream.readByte();
          // Each of the four bits always produces its callback, with true or false, so the
          // listener receives the full state every time.
          if (((j & 0x1) == 1))
            localDeviceControl.onRemoteParkingInfo(true);
          else
            localDeviceControl.onRemoteParkingInfo(false);
          if ((j & 0x2) == 2)
            localDeviceControl.onRemoteHdmiInfo(true);
          else
            localDeviceControl.onRemoteHdmiInfo(false);
          if ((j & 0x4) == 4)
            localDeviceControl.onRemoteVrRecognition(true);
          else
            localDeviceControl.onRemoteVrRecognition(false);
          if ((j & 0x8) == 8)
            localDeviceControl.onRemoteParkingBrakeInfo(true);
          else
            localDeviceControl.onRemoteParkingBrakeInfo(false);
        }
        // Step 3 is reported after any selector that was read, not just 32. Selector 32 without
        // its flag byte ends in a caught EOFException, so neither the flag callbacks nor the step
        // happen.
        RetryScheduler.handleResult(3, 1);
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  protected byte[] encodeStatus(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      // The flag byte and index come from the session's ControlState at encode time; only the
      // subtype is taken from the message.
      ControlState localControlState = AppRadioSession.getInstance().getControlState();
      byte i = localControlState.packFlags();
      localDataOutputStream.writeByte(paramMessage.subtype);
      localDataOutputStream.writeByte(i);
      // Always subtype and state first. With major version 0 one zero byte follows (3 bytes). With
      // major version 2 or above: short 0, extra, byte 0. With 1: byte 0, int 0. Both newer forms
      // are 7 bytes.
      if (AppRadioSession.isAccessoryVerNewer())
      {
        int j = AppRadioSession.getMachineMajorVer();
        if (j >= 2)
        {
          localDataOutputStream.writeShort(0);
          localDataOutputStream.writeShort(localControlState.index);
          localDataOutputStream.writeByte(0);
        }
        else
        {
          localDataOutputStream.writeByte(0);
          localDataOutputStream.writeInt(0);
        }
      }
      else
      {
        localDataOutputStream.writeByte(0);
      }
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Selector 1 reports the remaining bytes as a package name and selector 2 reports a short app
   * token; other selectors are ignored.
   */
  protected void handleAppsList(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        byte b = localDataInputStream.readByte();
        if (b == 0)
        {
          int i = localDataInputStream.readByte();
          // Reports onRemoteApps only when the second byte is 0; other values are ignored.
          if (i == 0)
            localDeviceControl.onRemoteApps();
        }
        else if (b == 1)
        {
          // All remaining bytes are decoded as UTF-8 and one trailing NUL is dropped; for example,
          // the bytes of "app" followed by 00 give "app". If nothing is left, there is no
          // callback.
          int k = localDataInputStream.available();
          if (k > 0)
          {
            byte[] arrayOfByte = new byte[k];
            localDataInputStream.read(arrayOfByte, 0, k);
            String str = new String(arrayOfByte, "UTF8");
        	if ((str.length() != 0) && (str.endsWith("\000")))
               str = str.substring(0, -1 + str.length());
            localDeviceControl.onRemoteAppsPackageName(str);
            ExtScreenLog.debug("onRemoteApps:" + str);
          }
        }
        else if (b == 2)
        {
          localDeviceControl.onRemoteAppsAppToken(localDataInputStream.readShort());
        }
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * The token and play status come from the session at encode time; the message supplies only the
   * subtype.
   */
  protected byte[] encodeVolume(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
      // 5 bytes: subtype, media app token short, 1 when the play status is 1 and 0 otherwise, then a
      // zero byte.
      localDataOutputStream.writeShort(AppRadioSession.getInstance().getMediaAppToken());
      // Any play status other than 1, such as 0 or 2, sends 0.
      byte j = 0;
      if (AppRadioSession.getInstance().getMediaPlayStatus() == 1)
        j = 1;
      localDataOutputStream.writeByte(j);
      localDataOutputStream.writeByte(0);
    }
    catch (IOException localIOException)
    { 
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * The first byte is skipped without being checked, and the second goes to onRemoteCtrlInfo. A
   * one-byte payload ends in a caught EOFException with no callback.
   */
  protected void handleModeChange(byte[] paramArrayOfByte, ListenerHolder paramEventListener)
  {
    if ((paramEventListener != null) && (paramArrayOfByte != null) && (paramArrayOfByte.length != 0))
    {
      if (!(paramEventListener instanceof DeviceControl)) throw new IllegalArgumentException("callback unmatched!");
      DeviceControl localDeviceControl = (DeviceControl)paramEventListener;
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
      try
      {
        localDataInputStream.readByte();
        localDeviceControl.onRemoteCtrlInfo(localDataInputStream.readByte());
      }
      catch (IOException localIOException1)
      {
    	  localIOException1.printStackTrace();
      }
    }
  }

  /**
   * One-byte body holding the subtype; encode uses it for type 6 subtype 1.
   */
  protected byte[] encodeBasic(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * One-byte subtype body; encode uses it for type 16.
   */
  protected byte[] encodeOpcode(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * One-byte subtype body; encode uses it for type 17.
   */
  protected byte[] encodeFlag(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Casts to ModeMessage without a check and writes the subtype and sub, 2 bytes; encode uses it
   * for type 18.
   */
  protected byte[] encodeRequest(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    ModeMessage localModeMessage = (ModeMessage)paramMessage;
    try
    {
      localDataOutputStream.writeByte(localModeMessage.subtype);
      localDataOutputStream.writeByte(localModeMessage.sub);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Same 2-byte ModeMessage body as encodeRequest; encode uses it for type 19.
   */
  protected byte[] encodeQuery(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    ModeMessage localModeMessage = (ModeMessage)paramMessage;
    try
    {
      localDataOutputStream.writeByte(localModeMessage.subtype);
      localDataOutputStream.writeByte(localModeMessage.sub);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * One-byte subtype body; encode uses it for type 20.
   */
  protected byte[] encodeSetting(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * One-byte subtype body; encode uses it for type 21.
   */
  protected byte[] encodeReset(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    try
    {
      localDataOutputStream.writeByte(paramMessage.subtype);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * FlagMessage body of subtype and flag, 2 bytes; encode uses it for type 84.
   */
  protected byte[] encodeSelect(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    FlagMessage localFlagMessage = (FlagMessage)paramMessage;
    try
    {
      localDataOutputStream.writeByte(localFlagMessage.subtype);
      localDataOutputStream.writeByte(localFlagMessage.flag);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * Same 2-byte FlagMessage body as encodeSelect; encode uses it for type 85.
   */
  protected byte[] encodeDiscovery(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    FlagMessage localFlagMessage = (FlagMessage)paramMessage;
    try
    {
      localDataOutputStream.writeByte(localFlagMessage.subtype);
      localDataOutputStream.writeByte(localFlagMessage.flag);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * SettingMessage body of 4 bytes in the order first, subtype, second, then 1 or 0 for enabled.
   * Here the subtype is the second byte rather than the first. encode uses it for type 1.
   */
  protected byte[] encodeMediaControl(Message2 paramMessage)
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
    SettingMessage localSettingMessage = (SettingMessage)paramMessage;
    try
    {
      localDataOutputStream.writeByte(localSettingMessage.first);
      localDataOutputStream.writeByte(localSettingMessage.subtype);
      localDataOutputStream.writeByte(localSettingMessage.second);
      localDataOutputStream.writeByte(localSettingMessage.enabled ? 1 : 0);
    }
    catch (IOException localIOException)
    {
    	localIOException.printStackTrace();
        return null;
    }
    return localByteArrayOutputStream.toByteArray();
  }
}
