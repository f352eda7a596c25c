/*
 * Base for listeners that keep a ServiceListener reference, replaced on each setCallback call.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

/**
 * 这个抽象类作为一个Listener的基类，作用是保存触发者的引用.
 * 
 */
public abstract class ListenerBase {

    protected ServiceListener callback = null;

    /**
     * 保存Listener
     */
    public void setCallback(ServiceListener ls) {
        callback = ls;
    }

}
