package jp.selvedex.ce.aam2.AAM2Kit;

/**
 * Connection state callbacks of the AAM2 kit for screens: the same five handlers as
 * IAAM2SPPStatusListener.
 */
public interface AAM2Listener extends IAAM2SPPStatusListener {
}
