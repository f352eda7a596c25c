/*
 * One row of SearchResultAdapter. hasData is false for placeholder rows, and data holds keyed
 * values for data rows.
 */
package jp.selvedex.mbg.appradio.map;

import java.util.HashMap;
import java.util.Map;

class ResultItem {
    int index;
    int mode;
    final SearchResultAdapter owner;
    boolean hasData;
    public Map data;

    ResultItem(SearchResultAdapter owner) {
        this.owner = owner;
        this.hasData = false;
        this.data = new HashMap();
    }
}
