/*
 * Receives Binder transactions for a remote control interface and turns each numbered call into a
 * call on an abstract method that a subclass implements. asInterface gives a client either the
 * local stub itself or an SppControlProxy wrapped around a remote binder. onTransact checks the
 * interface descriptor on each numbered call, reads the arguments from the data parcel in a fixed
 * order, calls the method, writes a no-exception marker and then writes any result. The codes, the
 * argument order and the descriptor string form a wire contract with whatever writes the parcels,
 * so they must change together. Listener arguments are rebuilt through SppCallbackStub.asInterface
 * before they reach the implementation.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.aidl;

import android.os.Binder;
import android.os.RemoteException;

import java.util.List;

/**
 * Subclasses supply the IExtScreenService methods. The stub only does parceling and dispatch, and
 * it stays abstract because it implements none of those methods.
 */
public abstract class SppControlStub extends Binder
   implements IExtScreenService
{
   /**
    * Callers send these transaction codes and onTransact switches on them. They run in sequence
    * from 1, which is the first code Binder leaves for user calls. Each value must match the code
    * the sending side writes, so inserting or renumbering one shifts every call after it.
    */
   static final int TRANSACTION_addListener = 1;
   static final int TRANSACTION_removeListener = 2;
   static final int TRANSACTION_registerClient = 3;
   static final int TRANSACTION_registerCallback = 4;
   static final int TRANSACTION_checkPermission = 5;
   static final int TRANSACTION_isReady = 6;
   static final int TRANSACTION_unregisterAll = 7;
   static final int TRANSACTION_getVersion = 8;
   static final int TRANSACTION_getState = 9;
   static final int TRANSACTION_setEnabled = 10;
   static final int TRANSACTION_isConnected = 11;
   static final int TRANSACTION_setScreenMode = 12;
   static final int TRANSACTION_getCount = 13;
   static final int TRANSACTION_clearScreenMode = 14;
   static final int TRANSACTION_setBrightness = 15;
   static final int TRANSACTION_isRunning = 16;
   static final int TRANSACTION_startService = 17;
   static final int TRANSACTION_isBusy = 18;
   static final int TRANSACTION_checkPermissionFor = 19;
   static final int TRANSACTION_hasPermissionFor = 20;
   static final int TRANSACTION_stopService = 21;
   static final int TRANSACTION_setVisible = 22;
   static final int TRANSACTION_sendData = 23;
   static final int TRANSACTION_setMuted = 24;
   static final int TRANSACTION_setFrozen = 25;
   static final int TRANSACTION_setLocked = 26;
   static final int TRANSACTION_setAutoStart = 27;
   static final int TRANSACTION_setDebug = 28;
   static final int TRANSACTION_flush = 29;
   static final int TRANSACTION_attachListener = 30;
   static final int TRANSACTION_setSource = 31;
   static final int TRANSACTION_setCredentials = 32;
   static final int TRANSACTION_getItems = 33;
   static final int TRANSACTION_setCompact = 34;
   static final int TRANSACTION_setRepeat = 35;
   static final int TRANSACTION_isActive = 36;
   static final int TRANSACTION_hasFeature = 37;
   static final int TRANSACTION_setTimeout = 38;
   static final int TRANSACTION_setDelay = 39;
   static final int TRANSACTION_setName = 40;
   static final int TRANSACTION_sendBuffer = 41;
   static final int TRANSACTION_sendCommand = 42;
   static final int TRANSACTION_setNamedInt = 43;
   static final int TRANSACTION_isPackageAllowed = 44;
   static final int TRANSACTION_detachListener = 45;
   static final int TRANSACTION_deleteName = 46;
   static final int TRANSACTION_isTracking = 47;
   static final int TRANSACTION_isModeSupported = 48;
   static final int TRANSACTION_isValidMode = 49;
   static final int TRANSACTION_isAvailable = 50;
   static final int TRANSACTION_isPaused = 51;
   static final int TRANSACTION_release = 52;
   static final int TRANSACTION_tryEnable = 53;
   static final int TRANSACTION_hasPermission = 54;
   static final int TRANSACTION_isInitialized = 55;
   static final int TRANSACTION_setSilent = 56;
   static final int TRANSACTION_isSticky = 57;
   static final int TRANSACTION_setHighlight = 58;
   static final int TRANSACTION_isSupported = 59;
   static final int TRANSACTION_getHistory = 60;
   static final int TRANSACTION_getProperty = 61;
   static final int TRANSACTION_setNamedFlag = 62;
   static final int TRANSACTION_setEnabledFor = 63;
   static final int TRANSACTION_setAnimated = 64;
   static final int TRANSACTION_setTracking = 65;
   static final int TRANSACTION_setAvailable = 66;

   /**
    * Registering this object under the descriptor lets queryLocalInterface find it later. That is
    * what allows asInterface to return the object directly to callers in the same process.
    */
   public SppControlStub()
   {
      attachInterface(this, "jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
   }

   /**
    * Converts a binder, for example one from a service connection or one read from a parcel, into
    * a callable interface. A null binder gives a null result.
    */
   public static IExtScreenService asInterface(android.os.IBinder binder)
   {
      if(binder == null)
         return null;

      // A match here means the binder is this process's own stub, so calls go straight to the Java
      // object without any parceling.
      android.os.IInterface localInterface = binder.queryLocalInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
      if((localInterface != null) && (localInterface instanceof IExtScreenService))
         return (IExtScreenService) localInterface;

      // Any other binder, including one whose local interface is of another type, is wrapped so
      // that each call is marshalled into a transaction.
      return new SppControlProxy(binder);
   }

   /**
    * Returning this object lets it be written into parcels and handed to other processes as the
    * binder for this service.
    */
   @Override
   public android.os.IBinder asBinder()
   {
      return this;
   }

   /**
    * Runs on a binder thread for each incoming call. Every numbered case follows the same order:
    * enforceInterface rejects a parcel whose header names a different descriptor, arguments are
    * read in the order the caller wrote them, the implementation runs, writeNoException is
    * written, and only then the return value. A reader of the reply must therefore consume the
    * exception header before the result.
    */
   @Override
   public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
      throws RemoteException
   {
      // Stays true for every code handled here; only the default branch can change it, by taking
      // Binder's answer.
      boolean handled = true;
      switch(code)
      {
      // INTERFACE_TRANSACTION: reply with the interface descriptor
      case 1598968902:
         // This case skips enforceInterface because the caller is asking for the descriptor rather
         // than sending one, and no exception header is written before the string.
         reply.writeString("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         break;
      case TRANSACTION_addListener:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // The callback binder is read before the string. Reversing the reads would misparse the
         // parcel, because the sender wrote the binder first.
         addListener(SppCallbackStub.asInterface(data.readStrongBinder()), data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_removeListener:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         removeListener(SppCallbackStub.asInterface(data.readStrongBinder()), data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_registerClient:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Unlike the listener calls, this passes the raw IBinder on without converting it to a
         // callback interface.
         registerClient(data.readStrongBinder(), data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_registerCallback:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         registerCallback(data.readStrongBinder());
         reply.writeNoException();
         break;
      case TRANSACTION_checkPermission:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Java evaluates call arguments left to right, so the first readString becomes the first
         // parameter and the second becomes the second.
         boolean permitted = checkPermission(data.readString(), data.readString());
         reply.writeNoException();
         // Booleans travel as ints, with true written as 1 and false as 0. The inbound setters
         // below treat any non-zero int as true, so a caller sending 2 still gets true.
         reply.writeInt(permitted?1:0);
         break;
      case TRANSACTION_isReady:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean ready = isReady();
         reply.writeNoException();
         reply.writeInt(ready?1:0);
         break;
      case TRANSACTION_unregisterAll:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         unregisterAll();
         reply.writeNoException();
         break;
      case TRANSACTION_getVersion:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         String version = getVersion();
         reply.writeNoException();
         // A null version string is allowed, because Parcel writes it as a null string rather than
         // failing.
         reply.writeString(version);
         break;
      case TRANSACTION_getState:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         int state = getState();
         reply.writeNoException();
         reply.writeInt(state);
         break;
      case TRANSACTION_setEnabled:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setEnabled(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_isConnected:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean connected = isConnected();
         reply.writeNoException();
         reply.writeInt(connected?1:0);
         break;
      case TRANSACTION_setScreenMode:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setScreenMode(data.readInt());
         reply.writeNoException();
         break;
      case TRANSACTION_getCount:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         int count = getCount();
         reply.writeNoException();
         reply.writeInt(count);
         break;
      case TRANSACTION_clearScreenMode:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         clearScreenMode(data.readInt());
         reply.writeNoException();
         break;
      case TRANSACTION_setBrightness:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setBrightness(data.readInt());
         reply.writeNoException();
         break;
      case TRANSACTION_isRunning:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean running = isRunning();
         reply.writeNoException();
         reply.writeInt(running?1:0);
         break;
      case TRANSACTION_startService:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         startService();
         reply.writeNoException();
         break;
      case TRANSACTION_isBusy:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean busy = isBusy();
         reply.writeNoException();
         reply.writeInt(busy?1:0);
         break;
      case TRANSACTION_checkPermissionFor:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Three strings are read in parameter order. The hasPermissionFor case below reads the
         // same shape of arguments but calls a separate method.
         boolean permittedFor = checkPermissionFor(data.readString(), data.readString(), data.readString());
         reply.writeNoException();
         reply.writeInt(permittedFor?1:0);
         break;
      case TRANSACTION_hasPermissionFor:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean hasPermissionForResult = hasPermissionFor(data.readString(), data.readString(), data.readString());
         reply.writeNoException();
         reply.writeInt(hasPermissionForResult?1:0);
         break;
      case TRANSACTION_stopService:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         stopService();
         reply.writeNoException();
         break;
      case TRANSACTION_setVisible:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setVisible(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_sendData:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // createByteArray allocates a new array from the length-prefixed bytes, and a null array
         // on the wire arrives as null.
         sendData(data.createByteArray());
         reply.writeNoException();
         break;
      case TRANSACTION_setMuted:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setMuted(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setFrozen:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setFrozen(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setLocked:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setLocked(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setAutoStart:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 27 is routed to tryEnable and writes no result, while code 53 reaches
         // requestFlagChange instead. To find the method a code reaches, read the case body rather
         // than the constant name.
         tryEnable(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setDebug:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setDebug(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_flush:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         flush();
         reply.writeNoException();
         break;
      case TRANSACTION_attachListener:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         attachListener(SppCallbackStub.asInterface(data.readStrongBinder()), data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_setSource:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setSource(data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_setCredentials:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // The three strings are read in parameter order, and any of them may arrive as null.
         setCredentials(data.readString(), data.readString(), data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_getItems:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 33 is answered by getListenerPackages. The raw List goes to writeStringList, so
         // each element must be a String or the write fails, and a null list is written as null.
         List items = getListenerPackages();
         reply.writeNoException();
         reply.writeStringList(items);
         break;
      case TRANSACTION_setCompact:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setCompact(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setRepeat:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setRepeat(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_isActive:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean active = isActive();
         reply.writeNoException();
         reply.writeInt(active?1:0);
         break;
      case TRANSACTION_hasFeature:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 37 is answered by isSeekable with the string that was read.
         boolean featurePresent = isSeekable(data.readString());
         reply.writeNoException();
         reply.writeInt(featurePresent?1:0);
         break;
      case TRANSACTION_setTimeout:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // The long is read into a local to keep the order clear: on the wire the eight-byte long
         // comes before the four-byte int flag.
         long timeout = data.readLong();
         setTimeout(timeout, data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setDelay:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         long delay = data.readLong();
         setDelay(delay, data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setName:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setName(data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_sendBuffer:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 41 goes to sendRawData, whereas code 23 above passes its array to sendData.
         sendRawData(data.createByteArray());
         reply.writeNoException();
         break;
      case TRANSACTION_sendCommand:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // The byte is read before the array. Parcel stores a byte in a full int slot, so the
         // sender must write it with writeByte for the following offsets to line up.
         sendCommand(data.readByte(), data.createByteArray());
         reply.writeNoException();
         break;
      case TRANSACTION_setNamedInt:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setNamedInt(data.readString(), data.readInt());
         reply.writeNoException();
         break;
      case TRANSACTION_isPackageAllowed:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 44 is answered by hasSource with the package string, and its boolean is written
         // back as 1 or 0.
         boolean packageAllowed = hasSource(data.readString());
         reply.writeNoException();
         reply.writeInt(packageAllowed?1:0);
         break;
      case TRANSACTION_detachListener:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         detachListener(SppCallbackStub.asInterface(data.readStrongBinder()), data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_deleteName:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         deleteName(data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_isTracking:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean tracking = isTracking();
         reply.writeNoException();
         reply.writeInt(tracking?1:0);
         break;
      case TRANSACTION_isModeSupported:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean modeSupported = isModeSupported(data.readInt());
         reply.writeNoException();
         reply.writeInt(modeSupported?1:0);
         break;
      case TRANSACTION_isValidMode:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean validMode = isValidMode(data.readInt());
         reply.writeNoException();
         reply.writeInt(validMode?1:0);
         break;
      case TRANSACTION_isAvailable:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean available = isAvailable();
         reply.writeNoException();
         reply.writeInt(available?1:0);
         break;
      case TRANSACTION_isPaused:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean paused = isPaused();
         reply.writeNoException();
         reply.writeInt(paused?1:0);
         break;
      case TRANSACTION_release:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 52 runs runBackgroundTask, and the reply carries only the no-exception header.
         runBackgroundTask();
         reply.writeNoException();
         break;
      case TRANSACTION_tryEnable:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // The boolean returned by requestFlagChange is sent back, so the caller of code 53
         // receives an answer, unlike the caller of code 27.
         boolean enabled = requestFlagChange(data.readInt() != 0);
         reply.writeNoException();
         reply.writeInt(enabled?1:0);
         break;
      case TRANSACTION_hasPermission:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Two strings are read in parameter order. This is a separate method from
         // checkPermission, which reads the same two-string shape under code 5.
         boolean hasPermissionResult = hasPermission(data.readString(), data.readString());
         reply.writeNoException();
         reply.writeInt(hasPermissionResult?1:0);
         break;
      case TRANSACTION_isInitialized:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean initialized = isInitialized();
         reply.writeNoException();
         reply.writeInt(initialized?1:0);
         break;
      case TRANSACTION_setSilent:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 56 reaches setAuxFlag with the decoded boolean.
         setAuxFlag(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_isSticky:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean sticky = isSticky();
         reply.writeNoException();
         reply.writeInt(sticky?1:0);
         break;
      case TRANSACTION_setHighlight:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setHighlight(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_isSupported:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         boolean supported = isSupported(data.readString());
         reply.writeNoException();
         reply.writeInt(supported?1:0);
         break;
      case TRANSACTION_getHistory:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // Code 60 returns getSupportedApps as a string list, and it follows the same
         // String-element rule as code 33.
         List history = getSupportedApps();
         reply.writeNoException();
         reply.writeStringList(history);
         break;
      case TRANSACTION_getProperty:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // The key string goes in, and the looked-up string comes back. A null result is written
         // as a null string.
         String property = getProperty(data.readString());
         reply.writeNoException();
         reply.writeString(property);
         break;
      case TRANSACTION_setNamedFlag:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // The name is read before the int flag. setEnabledFor below reads its int before its
         // string, so a sender must write each pair in that call's own order.
         String flagName = data.readString();
         setNamedFlag(flagName, data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setEnabledFor:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         // For code 63 the int flag comes before the package string on the wire.
         int enabledFlag = data.readInt();
         setEnabledFor(enabledFlag != 0, data.readString());
         reply.writeNoException();
         break;
      case TRANSACTION_setAnimated:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setAnimated(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setTracking:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setTracking(data.readInt() != 0);
         reply.writeNoException();
         break;
      case TRANSACTION_setAvailable:
         data.enforceInterface("jp.selvedex.ce.aam2.AAM2Kit.common.aidl.ISppControl");
         setAvailable(data.readInt() != 0);
         reply.writeNoException();
         break;
      default:
         // Codes not listed here, including the system codes Binder defines, go to Binder. Binder
         // returns false for codes it does not know, which tells the caller the transaction was
         // not handled.
         handled = super.onTransact(code, data, reply, flags);
      }

      // True means the reply parcel holds this stub's answer for the code.
      return handled;
   }
}
