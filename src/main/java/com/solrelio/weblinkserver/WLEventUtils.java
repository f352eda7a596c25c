/*
 * Turns remote input commands into Android key and motion events. Characters are looked up in a
 * static table that gives a key code plus shift meta state (or text), and KeyData builds the
 * KeyEvent for a press or release. Motion events are made in one of two ways: by copying an
 * existing MotionEvent with a border offset, or by scaling and shifting mouse or touch command
 * coordinates. The mouse and touch paths share a caller-held MotionContext that stores the
 * gesture's down time and, for the mouse, whether the button is held. The same context must
 * therefore be passed through a whole down, move, up sequence. Null is returned for unmapped or
 * ignored input.
 */
package com.solrelio.weblinkserver;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solrelio.weblink.core.commandhandling.MouseCommand;
import com.solrelio.weblink.core.commandhandling.TouchCommand;
import com.solrelio.weblink.core.commandhandling.TouchCommand.TouchPoint;

public final class WLEventUtils 
{
	/**
	 * Maps a character code, the int key that createKeyEvent passes to get, to the KeyData that
	 * types it. The raw SparseArray means lookups must cast to KeyData. It is filled once in the
	 * static initializer and only read afterwards.
	 */
	private static final SparseArray KEY_MAPPING = new SparseArray();
	
	/**
	 * Each put is keyed by the char's code value, and a later put for the same char replaces the
	 * earlier value. As a result, the text entries for '"' and '?' are replaced further down by
	 * the shifted apostrophe and slash entries. Characters not listed here, such as tab, produce
	 * no event.
	 */
	static
	{
		// lowercase letters
		KEY_MAPPING.put('q', new KeyData(KeyEvent.KEYCODE_Q, 0));
		KEY_MAPPING.put('w', new KeyData(KeyEvent.KEYCODE_W, 0));
		KEY_MAPPING.put('e', new KeyData(KeyEvent.KEYCODE_E, 0));
		KEY_MAPPING.put('r', new KeyData(KeyEvent.KEYCODE_R, 0));
		KEY_MAPPING.put('t', new KeyData(KeyEvent.KEYCODE_T, 0));
		KEY_MAPPING.put('y', new KeyData(KeyEvent.KEYCODE_Y, 0));
		KEY_MAPPING.put('u', new KeyData(KeyEvent.KEYCODE_U, 0));
		KEY_MAPPING.put('i', new KeyData(KeyEvent.KEYCODE_I, 0));
		KEY_MAPPING.put('o', new KeyData(KeyEvent.KEYCODE_O, 0));
		KEY_MAPPING.put('p', new KeyData(KeyEvent.KEYCODE_P, 0));
		KEY_MAPPING.put('a', new KeyData(KeyEvent.KEYCODE_A, 0));
		KEY_MAPPING.put('s', new KeyData(KeyEvent.KEYCODE_S, 0));
		KEY_MAPPING.put('d', new KeyData(KeyEvent.KEYCODE_D, 0));
		KEY_MAPPING.put('f', new KeyData(KeyEvent.KEYCODE_F, 0));
		KEY_MAPPING.put('g', new KeyData(KeyEvent.KEYCODE_G, 0));
		KEY_MAPPING.put('h', new KeyData(KeyEvent.KEYCODE_H, 0));
		KEY_MAPPING.put('j', new KeyData(KeyEvent.KEYCODE_J, 0));
		KEY_MAPPING.put('k', new KeyData(KeyEvent.KEYCODE_K, 0));
		KEY_MAPPING.put('l', new KeyData(KeyEvent.KEYCODE_L, 0));
		KEY_MAPPING.put('z', new KeyData(KeyEvent.KEYCODE_Z, 0));
		KEY_MAPPING.put('x', new KeyData(KeyEvent.KEYCODE_X, 0));
		KEY_MAPPING.put('c', new KeyData(KeyEvent.KEYCODE_C, 0));
		KEY_MAPPING.put('v', new KeyData(KeyEvent.KEYCODE_V, 0));
		KEY_MAPPING.put('b', new KeyData(KeyEvent.KEYCODE_B, 0));
		KEY_MAPPING.put('n', new KeyData(KeyEvent.KEYCODE_N, 0));
		KEY_MAPPING.put('m', new KeyData(KeyEvent.KEYCODE_M, 0));
		
		// upper case letters		
		KEY_MAPPING.put('Q', new KeyData(KeyEvent.KEYCODE_Q, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('W', new KeyData(KeyEvent.KEYCODE_W, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('E', new KeyData(KeyEvent.KEYCODE_E, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('R', new KeyData(KeyEvent.KEYCODE_R, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('T', new KeyData(KeyEvent.KEYCODE_T, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('Y', new KeyData(KeyEvent.KEYCODE_Y, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('U', new KeyData(KeyEvent.KEYCODE_U, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('I', new KeyData(KeyEvent.KEYCODE_I, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('O', new KeyData(KeyEvent.KEYCODE_O, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('P', new KeyData(KeyEvent.KEYCODE_P, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('A', new KeyData(KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('S', new KeyData(KeyEvent.KEYCODE_S, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('D', new KeyData(KeyEvent.KEYCODE_D, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('F', new KeyData(KeyEvent.KEYCODE_F, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('G', new KeyData(KeyEvent.KEYCODE_G, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('H', new KeyData(KeyEvent.KEYCODE_H, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('J', new KeyData(KeyEvent.KEYCODE_J, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('K', new KeyData(KeyEvent.KEYCODE_K, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('L', new KeyData(KeyEvent.KEYCODE_L, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('Z', new KeyData(KeyEvent.KEYCODE_Z, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('X', new KeyData(KeyEvent.KEYCODE_X, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('C', new KeyData(KeyEvent.KEYCODE_C, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('V', new KeyData(KeyEvent.KEYCODE_V, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('B', new KeyData(KeyEvent.KEYCODE_B, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('N', new KeyData(KeyEvent.KEYCODE_N, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('M', new KeyData(KeyEvent.KEYCODE_M, KeyEvent.META_SHIFT_ON));
		
		// numbers
		KEY_MAPPING.put('0', new KeyData(KeyEvent.KEYCODE_0, 0));	
		KEY_MAPPING.put('1', new KeyData(KeyEvent.KEYCODE_1, 0));
		KEY_MAPPING.put('2', new KeyData(KeyEvent.KEYCODE_2, 0));
		KEY_MAPPING.put('3', new KeyData(KeyEvent.KEYCODE_3, 0));
		KEY_MAPPING.put('4', new KeyData(KeyEvent.KEYCODE_4, 0));
		KEY_MAPPING.put('5', new KeyData(KeyEvent.KEYCODE_5, 0));
		KEY_MAPPING.put('6', new KeyData(KeyEvent.KEYCODE_6, 0));
		KEY_MAPPING.put('7', new KeyData(KeyEvent.KEYCODE_7, 0));
		KEY_MAPPING.put('8', new KeyData(KeyEvent.KEYCODE_8, 0));
		KEY_MAPPING.put('9', new KeyData(KeyEvent.KEYCODE_9, 0));
		
		// special controll characters
		KEY_MAPPING.put('\b', new KeyData(KeyEvent.KEYCODE_DEL, 0));
		KEY_MAPPING.put('\n', new KeyData(KeyEvent.KEYCODE_ENTER, 0));
		KEY_MAPPING.put(' ',  new KeyData(KeyEvent.KEYCODE_SPACE, 0));
		KEY_MAPPING.put(',',  new KeyData(KeyEvent.KEYCODE_COMMA, 0));
		KEY_MAPPING.put('@',  new KeyData(KeyEvent.KEYCODE_AT, 0));
		KEY_MAPPING.put('#',  new KeyData(KeyEvent.KEYCODE_POUND, 0));
		// '*', '(', ')', '=' and '/' use numeric keypad key codes, not shifted main-row keys.
		KEY_MAPPING.put('*',  new KeyData(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0));
		KEY_MAPPING.put('(',  new KeyData(KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN, 0));
		KEY_MAPPING.put(')',  new KeyData(KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN, 0));
		KEY_MAPPING.put('-',  new KeyData(KeyEvent.KEYCODE_MINUS, 0));
		KEY_MAPPING.put('+',  new KeyData(KeyEvent.KEYCODE_PLUS, 0));
		KEY_MAPPING.put('=',  new KeyData(KeyEvent.KEYCODE_NUMPAD_EQUALS, 0));
		KEY_MAPPING.put('[',  new KeyData(KeyEvent.KEYCODE_LEFT_BRACKET, 0));
		KEY_MAPPING.put(']',  new KeyData(KeyEvent.KEYCODE_RIGHT_BRACKET , 0));
		KEY_MAPPING.put('\\',  new KeyData(KeyEvent.KEYCODE_BACKSLASH, 0));
		KEY_MAPPING.put('/',  new KeyData(KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0));
		KEY_MAPPING.put(';',  new KeyData(KeyEvent.KEYCODE_SEMICOLON, 0));
		KEY_MAPPING.put('\'',  new KeyData(KeyEvent.KEYCODE_APOSTROPHE, 0)); 
		KEY_MAPPING.put('\"',  new KeyData("\"")); 
		KEY_MAPPING.put('?',  new KeyData("?"));
		KEY_MAPPING.put('.',  new KeyData(KeyEvent.KEYCODE_PERIOD, 0));			
		
		// special symbols
		KEY_MAPPING.put('_',  new KeyData(KeyEvent.KEYCODE_MINUS, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('<',  new KeyData(KeyEvent.KEYCODE_COMMA, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('>',  new KeyData(KeyEvent.KEYCODE_PERIOD, KeyEvent.META_SHIFT_ON));		
		KEY_MAPPING.put('{',  new KeyData(KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('}',  new KeyData(KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put('|',  new KeyData(KeyEvent.KEYCODE_BACKSLASH, KeyEvent.META_SHIFT_ON));
		KEY_MAPPING.put(':',  new KeyData(KeyEvent.KEYCODE_SEMICOLON, KeyEvent.META_SHIFT_ON)); 
		// Replaces the text entry put for '"' above; the next line does the same for '?'.
		KEY_MAPPING.put('\"',  new KeyData(KeyEvent.KEYCODE_APOSTROPHE, KeyEvent.META_SHIFT_ON)); 
		KEY_MAPPING.put('?',  new KeyData(KeyEvent.KEYCODE_SLASH, KeyEvent.META_SHIFT_ON));	
				
		// special characters
		KEY_MAPPING.put('!', new KeyData(KeyEvent.KEYCODE_1, KeyEvent.META_SHIFT_ON));		
		KEY_MAPPING.put('$', new KeyData(KeyEvent.KEYCODE_4, KeyEvent.META_SHIFT_ON));		
		KEY_MAPPING.put('%', new KeyData(KeyEvent.KEYCODE_5, KeyEvent.META_SHIFT_ON));		
		KEY_MAPPING.put('^', new KeyData(KeyEvent.KEYCODE_6, KeyEvent.META_SHIFT_ON));		
		KEY_MAPPING.put('&', new KeyData(KeyEvent.KEYCODE_7, KeyEvent.META_SHIFT_ON));			
	}		
	
	/**
	 * Looks up keyChar in KEY_MAPPING and delegates to KeyData.createEvent. Returns null when the
	 * char is unmapped, and also for a text entry on release. Any actionType other than 2 counts
	 * as a release, so 3 gives ACTION_UP.
	 */
	public static final KeyEvent createKeyEvent(int actionType, int keyChar)
	{
		KeyEvent result = null;
		KeyData keyData = (KeyData) KEY_MAPPING.get(keyChar);
		if (keyData != null)
		{
			// action type 2 is a key press
			boolean down = actionType == 2;
			result = keyData.createEvent(down);
		}
		
		return result;
	}
	
	/**
	 * Copies event with every pointer moved by (borderX, borderY) and keeps all other fields from
	 * the input. For example, a pointer at x=100 with borderX 20 ends up at 120. A null event
	 * gives null.
	 */
	public static final MotionEvent createMotionEvent(MotionEvent event, int borderX, int borderY)
	{
		MotionEvent result = null;
		if (event != null)
		{
            int pointerCount = event.getPointerCount();
            
            MotionEvent.PointerProperties pp[] = new MotionEvent.PointerProperties[pointerCount];
            MotionEvent.PointerCoords pc[] = new MotionEvent.PointerCoords[pointerCount];
            
            for(int i = 0; i < pointerCount; i++)
            {
            	// Each pointer gets a fresh PointerCoords so every array slot holds its own
            	// object; getPointerCoords fills it before the border offset is added.
            	MotionEvent.PointerCoords pc1 = new MotionEvent.PointerCoords();
            	
            	pp[i] = new MotionEvent.PointerProperties();
            	            	
            	event.getPointerProperties(i, pp[i]);
            	event.getPointerCoords(i,  pc1);
            	pc1.x += borderX;
            	pc1.y += borderY;

            	pc[i] = pc1;
            }
            
            result = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), 
            		pointerCount, pp,  pc, event.getMetaState(), event.getButtonState(),
            		event.getXPrecision(), event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags(), event.getSource(),
            		event.getFlags());
		}
		
		return result;
	}	
	
	/**
	 * Turns mouse commands into a single-pointer touch stream. Position is scaled, then the border
	 * is subtracted, then the result is truncated to int: x=101, scaleX 0.5, borderX 10 gives 50.5
	 * - 10 = 40.5, which becomes 40. Returns null for a null context, for moves while the button
	 * is up, and for any action type other than 1, 2 or 3. mouseCommand is dereferenced whenever
	 * context is non-null.
	 */
	public static final MotionEvent createMotionEvent(MotionContext context, MouseCommand mouseCommand, int borderX, int borderY, float scaleX, float scaleY)
	{	       
		MotionEvent me = null;
		if (context != null)
		{
	        int action = -1;	
	        long eventTime = SystemClock.uptimeMillis();
	        int posX = (int)(mouseCommand.getX() * scaleX - borderX);
	        int posY = (int)(mouseCommand.getY() * scaleY - borderY);
	        
			switch(mouseCommand.getActionType())
			{
			// A press records the button state and a new down time in context. Later move and up
			// events reuse that down time so they belong to the same gesture.
			case 2: // left button down
	            context.m_btnDown = true;
	            context.m_downTime = SystemClock.uptimeMillis();;
	            action = MotionEvent.ACTION_DOWN;		            
	            me = MotionEvent.obtain(context.m_downTime, eventTime,
	                    action,
	                    posX, posY,
	                    0);
				break;
				
			// Release clears the button flag but keeps m_downTime, so the up event carries the
			// gesture's down time. An up with no earlier down uses whatever time is stored, which
			// is 0 after reset.
			case 3: // left button up
	            context.m_btnDown = false;
	            action = MotionEvent.ACTION_UP;		            
	            me = MotionEvent.obtain(context.m_downTime, eventTime,
	                    action,
	                    posX, posY,
	                    0);				
				break;
				
			// A move while the button is not down yields null, so hover motion produces no event.
			case 1: // move
	            if (context.m_btnDown)
	            {
		            action = MotionEvent.ACTION_MOVE;                
		            me = MotionEvent.obtain(context.m_downTime, eventTime, 
		            		action,
		                    posX, posY,
		                    0);										
	            }								
				break;
							
			default:
				break;
			}		
		}
		
		return me;
	}	
	
    /**
     * Turns a touch command into a multi-pointer event. Event types 0, 1 and 2 become DOWN, MOVE
     * and UP; any other type returns null. Coordinates stay float: m_posX 300, scaleX 0.5, borderX
     * 20 gives 130.0.
     */
    public static final MotionEvent createMotionEvent(MotionContext context, TouchCommand touchCommand, int borderX, int borderY, float scaleX, float scaleY)
    {	        
        MotionEvent me = null;
        if (context !=null)
        {
	        int action = -1;	
            long eventTime = SystemClock.uptimeMillis();
	        // Read before the switch so that move and end events use the down time stored at the
	        // last touch start. A touch start overwrites both this local and the context with the
	        // current time.
	        long downTime = context.m_downTime;
	        
	        switch(touchCommand.getEventType())
	        {
                case 0: // touch start
                {
                    action = MotionEvent.ACTION_DOWN;
                    downTime = context.m_downTime = eventTime;
                    break;
                }
                
                case 1: // touch move
                {
                    action = MotionEvent.ACTION_MOVE;                                        
                    break;
                }
                    
                case 2: // touch end
                {
                    action = MotionEvent.ACTION_UP;
                    break;
                }
	        }
	        
            if (action != -1)
            {
                // One pointer per touch point, with array index i matching getTouchPoint(i).
                // Pointer ids come from the command so successive events can be matched finger by
                // finger.
                int pointerCount = touchCommand.getCount();
                
                MotionEvent.PointerProperties pp[] = new MotionEvent.PointerProperties[pointerCount];
                MotionEvent.PointerCoords pc[] = new MotionEvent.PointerCoords[pointerCount];
                
                for(int i = 0; i < pointerCount; i++)
                {
                    TouchPoint pt = touchCommand.getTouchPoint(i);
                    
                    pp[i] = new MotionEvent.PointerProperties();
                    pc[i] = new MotionEvent.PointerCoords();
                    
                    pp[i].id = pt.m_id;  
                    pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                    pc[i].setAxisValue(MotionEvent.AXIS_X, pt.m_posX*scaleX - borderX);
                    pc[i].setAxisValue(MotionEvent.AXIS_Y, pt.m_posY*scaleY - borderY);
                    // Pressure and size are fixed at 1.0 for every pointer, whatever the command
                    // holds.
                    pc[i].pressure = 1.0f;
                    pc[i].size = 1.0f;
                    
                    // During a move, a point with state 1 or 8 turns the event into a pointer down
                    // or pointer up with index i shifted into the action. For example, i=1 with
                    // state 1 gives (1 << 8) | ACTION_POINTER_DOWN = 261. After the first such
                    // point the action is no longer ACTION_MOVE, so later points' states are not
                    // checked. Start and end events ignore point states.
                    if (action == MotionEvent.ACTION_MOVE)
                    {
    	                if (pt.m_state == 1) // point went down
    	                {
    	                	action = (i << MotionEvent.ACTION_POINTER_ID_SHIFT) | MotionEvent.ACTION_POINTER_DOWN;
    	                }
    	                else
    	                if (pt.m_state == 8) // point went up
    	                {
    	                	action = (i << MotionEvent.ACTION_POINTER_ID_SHIFT) | MotionEvent.ACTION_POINTER_UP;
    	                }                                            
                    }
                }
            	// Meta and button state, device id, edge flags, source and flags are all 0, and
            	// both precisions are 1.0.
            	me = MotionEvent.obtain(downTime, eventTime, 
                        action,
                        pointerCount, pp, pc, 
                        0, 0, 
                        1.0f, 1.0f,
                        0, 0, 0, 0);
            }
            else
            {
            	me = null;
            }            
        }        
        return me ;
    }
	
    /**
     * Holds either a key code with its meta state or literal text; createEvent chooses the path by
     * whether m_characters is set.
     */
    static final class KeyData
    {
        int m_keyCode;
        int m_metaState;
        String m_characters;
        
        KeyData(int keyCode, int metaState)
        {
            m_keyCode = keyCode;
            m_metaState = metaState;
        }   
        
        KeyData(String characters)
        {        
            m_characters = characters;
        } 
        
        /**
         * A text entry makes an event only on press, using the characters constructor, which
         * yields ACTION_MULTIPLE with KEYCODE_UNKNOWN; on release it returns null. A key entry
         * gives ACTION_DOWN or ACTION_UP with down time and event time both set to now, repeat
         * count 0 and the stored meta state.
         */
        KeyEvent createEvent(boolean down)
        {
        	KeyEvent result = null;
            long eventTime = SystemClock.uptimeMillis();
        	
        	if (m_characters != null)
        	{
        		if (down)
        		{
        			result = new KeyEvent(eventTime, m_characters, 0, 0);
        		}
        	}
        	else
        	{
    	        int action = down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
    	        result = new KeyEvent(eventTime, eventTime, action, m_keyCode, 0, m_metaState);
        	}
            
            return result;
        }
    }
    
    /**
     * Gesture state the caller keeps and passes to each mouse or touch call. m_downTime is read
     * and written by both overloads, while m_btnDown is used only by the mouse path.
     */
    public static final class MotionContext
    {
    	boolean m_btnDown = false;
        long m_downTime = 0;
        
        /**
         * Returns to the initial state of button up and down time 0, so later mouse moves yield
         * nothing until a press arrives.
         */
        public void reset()
        {
        	m_btnDown = false;
        	m_downTime = 0;
        }    
    }
}
