/*
 * Runs on the given Looper and forwards input messages. A message with what 65288 is turned into
 * an event object by EventMessage.toEvent and handed to InputDispatcher.deliverEvent.
 */
package jp.selvedex.ce.aam2.AAM2Kit.common.input;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.selvedex.ce.aam2.AAM2Kit.common.aidl.EventMessage;

class EventHandler extends Handler
{
	final EventReceiver owner ;
	
	public EventHandler(EventReceiver _owner, Looper looper)
	{
		super(looper);
		
		owner = _owner;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what)
		{
		// Messages with what 61440, and any other value, are dropped without action.
		case 61440:
			break;
		case 65288:
		{
			Object event = EventMessage.toEvent(msg);
			InputDispatcher.deliverEvent(event);
		}
		break;
		}
	}
}
