/*
 * Declares the map's overlay layers, each with an index and a one-bit draw flag so several layers
 * can be combined in one int mask. Flags follow the declaration order, not the index: Route has
 * index 7 but flag 0x10, and RouteBy has index 4 but flag 0x20, so a flag cannot be computed as 1
 * << index.
 */
package jp.selvedex.mbg.appradio.map;

public class MapOverlayLayer {


	public static final int Map_Layer_Touch = 0;
	public static final int Map_Layer_DrawFlag_Touch		= 0x01;	
	
	public static final int Map_Layer_DropPin = 1;
	public static final int Map_Layer_DrawFlag_DropPin 	= 0x02;
	
	public static final int Map_Layer_SearchPOI = 2;
	public static final int Map_Layer_DrawFlag_SearchPOI	= 0x04;
	
	public static final int Map_Layer_Guide = 3;
	public static final int Map_Layer_DrawFlag_Guide		= 0x08;
	
	public static final int Map_Layer_Route = 7;
	public static final int Map_Layer_DrawFlag_Route		= 0x10;
	
	public static final int Map_Layer_RouteBy = 4;
	public static final int Map_Layer_DrawFlag_RouteBy	= 0x20;
	
	public static final int Map_Layer_Location = 6;
	public static final int Map_Layer_DrawFlag_Location	= 0x40;
	
	public static final int Map_Layer_bookmark = 5;
	public static final int Map_Layer_DrawFlag_Bookmark	= 0x80;
	
	public static int mlayerNum = 8;
	
	public static int getLayerNum()
	{
		return mlayerNum;
	}
	
	/**
	 * Index and type are the same number, so both mappings return their argument.
	 */
	public static int getIndexType(int index)
	{
		return index;
	}
	
	public static int getTypeIndex(int index)
	{
		return index;
	}
	
}
