/*
 * Mutable holder for a rectangle's left, top, right and bottom edges plus a scale factor, all
 * floats starting at zero; the setters apply no checks, so nothing keeps right above left or
 * bottom above top.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

public class ImageBounds {

	  private float left;
	  private float top;
	  private float right;
	  private float bottom;
	  private float scale;

	  public float getLeft(){
	    return left;
	  }

	  public void setLeft(float left){
	    this.left = left;
	  }

	  public float getTop(){
	    return top;
	  }

	  public void setTop(float top){
	    this.top = top;
	  }

	  public float getRight(){
	    return right;
	  }

	  public void setRight(float right){
	    this.right = right;
	  }

	  public float getBottom(){
	    return bottom;
	  }

	  public void setBottom(float bottom){
	    this.bottom = bottom;
	  }

	  public float getScale(){
	    return scale;
	  }

	  public void setScale(float scale){
	    this.scale = scale;
	  }

	}
