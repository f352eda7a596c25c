/*
 * Stores a rectangle's four edge coordinates and a scale factor as plain floats, each with its own
 * getter and setter; nothing checks the edges against each other or against the scale.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

public class ImageState{
    private float mleft;
    private float  mtop;
    private float  mright;
    private float  mbottom;

    /**
     * Starts at 0, not a neutral 1, until setScale is called.
     */
    private float mScale;

    public void setLeft(float left){
        this.mleft=left;
    }

    public void setTop(float top){
        this.mtop=top;
    }

    public void setRight(float right){
        this.mright=right;
    }

    public void setBottom(float bottom){
        this.mbottom=bottom;
    }

    public float getLeft(){
        return  mleft;
    }

    public float getTop(){
        return mtop;
    }

    public float getRight(){
        return  mright;
    }

    public float getBottom(){
        return  mbottom;
    }

    public void setScale(float scale){
        this.mScale=scale;
    }

    public float getScale(){
        return mScale;
    }
}
